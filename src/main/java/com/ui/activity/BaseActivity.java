package com.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.MyApplication;

import com.bean.Order2;
import com.selnovia.common.R;

import core.net.base.ApiResponse;
import core.util.push.PushMessage;

import java.io.File;

import lib.net.request.BaseRequest;

import org.cj.exception.ApiException;
import org.cj.exception.NetworkException;

import util.FileHelper;
import util.ImageUtils;

/**
 * Base of the screens: content view and action-bar title from getLayoutRes/getTitleRes, the back
 * arrow, toasts, requests with an optional progress dialog, the logged-in shop and the photo
 * picker (camera: request code 2, gallery: 4; the photo's path is photoPath).
 */
public class BaseActivity extends FragmentActivity implements BaseRequest.Callback {

	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_GALLERY = 4;

	protected String photoPath;
	ProgressDialog progressDialog;
	AlertDialog photoPicker;
	Toast toast;
	int pendingDialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		if (getLayoutRes() != 0) {
			setContentView(getLayoutRes());
			setupPage();
		}
		initView(savedInstanceState);
	}

	/** Title and back arrow of the action bar; screens that set their own content view call it. */
	public void setupPage() {
		if (getTitleRes() != 0) {
			setTitle(getTitleRes());
		}
		if (isBackEnabled() && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/** The layout set as content view before initView; 0 for none. */
	public int getLayoutRes() {
		return 0;
	}

	/** The action-bar title; 0 keeps the label. */
	public int getTitleRes() {
		return 0;
	}

	/** Whether the action bar shows a back arrow. */
	public boolean isBackEnabled() {
		return false;
	}

	/** Sets the screen up, after the content view. */
	public void initView(Bundle savedInstanceState) {
	}

	/** The action bar's back icon (left) and an action icon (right); -1 for none. */
	public void setNavigationIcons(int left, int right) {
		if (getActionBar() != null && left != -1) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeAsUpIndicator(left);
		}
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		dismissProgress();
		super.onDestroy();
	}

	public void closePage() {
		finish();
	}

	public void showToast(int resId) {
		showToast(resId, false);
	}

	public void showToast(int resId, boolean longTime) {
		showToastText(getString(resId), longTime);
	}

	public void showToastText(String text) {
		showToastText(text, false);
	}

	public void showToastText(String text, boolean longTime) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Sends the request; mode 0 shows a progress dialog with the message (or "loading") until it
	 * ends, -1 sends it quietly.
	 */
	public void sendRequest(BaseRequest request, String message, int mode) {
		sendRequest(request, message, mode, this);
	}

	/** The same, reporting to the given callback (a fragment of this screen). */
	public void sendRequest(BaseRequest request, String message, int mode, final BaseRequest.Callback target) {
		if (mode == 0) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
			}
			progressDialog.setMessage(message == null ? getString(R.string.loading) : message);
			progressDialog.show();
			pendingDialogs++;
		}
		final boolean withDialog = mode == 0;
		request.send(new BaseRequest.Callback() {
			@Override
			public void onRequestSuccess(ApiResponse response) {
				if (withDialog) {
					dismissProgress();
				}
				if (!isFinishing()) {
					target.onRequestSuccess(response);
				}
			}

			@Override
			public void onRequestFailed(ApiResponse response, Throwable error) {
				if (withDialog) {
					dismissProgress();
				}
				if (!isFinishing()) {
					target.onRequestFailed(response, error);
				}
			}
		});
	}

	void dismissProgress() {
		if (progressDialog != null && --pendingDialogs <= 0) {
			pendingDialogs = 0;
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
	}

	/** Default: toasts the server's message, or no_internet when the server was not reached. */
	@Override
	public void onRequestFailed(ApiResponse response, Throwable error) {
		if (error instanceof ApiException) {
			showToastText(error.getMessage());
		} else if (error instanceof NetworkException) {
			showToast(R.string.no_internet);
		} else {
			showToast(R.string.request_failed);
		}
	}

	/** The logged-in shop. */
	public Order2 getLoginUser() throws ApiException {
		Object user = MyApplication.getInstance().getValue(Order2.class.getName());
		if (user instanceof Order2) {
			return (Order2) user;
		}
		throw new ApiException(0, getString(R.string.not_logged_in));
	}

	/** Prepares the dialog that picks a photo from the camera or the gallery. */
	public void initPhotoPicker() {
		photoPicker = new AlertDialog.Builder(this).setTitle(R.string.choose_photo)
				.setItems(R.array.photo_sources, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							File file = new File(FileHelper.rootDir, System.currentTimeMillis() + ".jpg");
							photoPath = file.getPath();
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
									.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), REQUEST_CAMERA);
						} else {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
						}
					}
				}).create();
	}

	public void showPhotoPicker() {
		photoPicker.show();
	}

	/** The file of the photo that the picker's answer brings, or null when it brings none. */
	public String pickedPhoto(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			return photoPath;
		}
		return requestCode == REQUEST_GALLERY && data != null ? ImageUtils.getPathFromUri(this, data.getData()) : null;
	}

	public void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
		}
	}

	/** Before leaving the app: drops the progress dialog and the toast. */
	public void prepareExit() {
		pendingDialogs = 0;
		dismissProgress();
		if (toast != null) {
			toast.cancel();
		}
	}

	/** A push that the shown screens hear; screens that care override it. */
	public void onAppEvent(PushMessage message) {
	}

	/** Shows the screen's first fragment; screens with fragments override it. */
	public void showDefaultFragment() {
	}
}
