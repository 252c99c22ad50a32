/*
 * Splash screen that waits for three separate conditions before it leaves. An upgrade request, a
 * 3-second timer and an account check run in parallel. The account check starts from a 1.5-second
 * timer: it either replays the saved phone and password as a login or picks the login page. Each
 * path sets its own flag and calls navigateWhenReady, which starts nextIntent and closes the page
 * only once all three flags are true. nextIntent starts out aimed at Main and carries any push or
 * chat message extras; the login outcome may retarget it to Login or ShopAuth.
 */
package com.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.api.request.LoginRequest;
import com.api.request.MobileRegisterRequest;
import com.api.request.UpgradeRequest;
import com.bumptech.glide.Glide;
import com.bean.Order2;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.utils.FlagStore;

import util.ErrorLogger;
import util.FileHelper;
import tools.SharedPrefs;

import java.io.IOException;

import core.download.DownloadManager;
import core.download.model.DownloadInfo;
import core.net.base.ApiResponse;
import android.os.CountDownTimer;
import core.util.push.PushMessage;

import org.cj.R;
import org.cj.exception.NetworkException;

public class Launcher extends BaseActivity {

	/**
	 * These codes sit apart from the -1, 0 and 3 codes that the same handler receives from the
	 * upgrade checker, so the switch cases stay distinct.
	 */
	static final int MSG_SPLASH_DELAY = 10000;
	static final int MSG_START_IMAGE = 10001;

	Intent nextIntent;
	Order2 currentUser;

	/**
	 * Set on the first network failure, so the upgrade and login requests, which can both fail
	 * offline, show only one no-internet dialog.
	 */
	boolean dialogShown;

	/**
	 * The three readiness flags that navigateWhenReady checks; each is set by its own path,
	 * whether that path succeeded or failed.
	 */
	boolean versionChecked = false;
	boolean accountChecked = false;
	boolean splashTimerDone = false;

	boolean firstLaunch = true;

	/**
	 * Receives both the timer messages and the upgrade checker's result codes, because this
	 * handler is passed to checkUpgrade.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// -1 means the upgrade check failed; the user is told, but startup still goes on by
			// marking the version step done.
			case -1:
				showToast(R.string.UPGRADE_FAILED, false);
				versionChecked = true;
				navigateWhenReady();
				break;
			// Codes 0 and 3 both let startup continue without a toast.
			case 0:
			case 3:
				versionChecked = true;
				navigateWhenReady();
				break;

			case MSG_SPLASH_DELAY:
				splashTimerDone = true;
				navigateWhenReady();
				break;
			// At 1.5 s the saved account check and the splash image load begin; this step is what
			// eventually sets accountChecked.
			case MSG_START_IMAGE:
				loadStartImage();
				break;
			}

			return false;
		}
	});

	@Override
	public int getTitleRes() {
		return 0;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(com.selnovia.common.R.layout.activity_loading);
		nextIntent = new Intent();
		nextIntent.setClass(this, Main.class);
		// Push and chat message extras are forwarded so Main can open the matching screen; they
		// stay on nextIntent even if its target class changes later.
		nextIntent.putExtra(PushMessage.class.getName(), getIntent()
				.getSerializableExtra(PushMessage.class.getName()));
		nextIntent.putExtra(EMMessage.class.getName(),
				(Parcelable) getIntent().getParcelableExtra(EMMessage.class.getName()));
		// The upgrade request and both timers start together; the 3-second timer gives a minimum
		// splash time even when both requests answer sooner.
		requestAppVersion();
		new DelayedMessageTimer(3000, 1000, handler, MSG_SPLASH_DELAY)
				.start();
		new DelayedMessageTimer(1500, 1000, handler, MSG_START_IMAGE)
				.start();
		EaseUI.getInstance().getNotifier().reset();
	}

	void loadStartImage() {
		checkSavedAccount();
		saveFirstLaunchFlag();
		try {
			// START holds a local path written by cacheStartImage on an earlier launch; an empty
			// value, or a file not yet on disk, leaves the layout's default image.
			String imageUrl = (String) SharedPrefs.getInstance().get(
					"START", "");
			if (!TextUtils.isEmpty(imageUrl)
					&& FileHelper.exists(imageUrl)) {
				ErrorLogger.getInstance().log(imageUrl);
				Glide.with(this)
						.load(imageUrl).dontAnimate()
						.placeholder(com.selnovia.common.R.drawable.loading)
						.error(com.selnovia.common.R.drawable.loading)
						.skipMemoryCache(true).into((ImageView) findViewById(R.id.image));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A stored value that caused an error is dropped so the next launch does not repeat
			// the failure.
			SharedPrefs.getInstance().remove(
					"START");
		}
	}

	void saveFirstLaunchFlag() {
		// Records the First key only while firstLaunch is true.
		if (firstLaunch) {
			ErrorLogger.getInstance().log(firstLaunch);
			try {
				SharedPrefs.getInstance().putObject(
						"First", Boolean.valueOf(true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void navigateWhenReady() {
		if (firstLaunch) {
			// Whichever path finishes last performs the navigation, so the order in which requests
			// and timers complete does not matter.
			if (splashTimerDone && versionChecked && accountChecked) {
				startActivity(nextIntent);
				closePage();
			}
		}
	}

	/**
	 * ACCOUNT is written by Login and Register as phone,password and is split at the first comma,
	 * so "123,a,b" gives phone "123" and password "a,b". A value with no comma, or none at all,
	 * routes to Login; otherwise accountChecked waits for the login reply.
	 */
	void checkSavedAccount() {
		String account = SharedPrefs.getInstance().getString(
				"ACCOUNT");
		if (!TextUtils.isEmpty(account)) {
			int index = account.indexOf(",");
			if (index == -1) {
				accountChecked = true;
				nextIntent.setClass(this, Login.class);
				navigateWhenReady();
			} else {
				String phone = account.substring(0, index);
				String password = account.substring(index + 1);
				// The stored password is sent as saved, without the Encryptor step that Login
				// applies to typed input.
				sendRequest(new LoginRequest(phone, password), null, -1);
			}
		} else {
			accountChecked = true;
			nextIntent.setClass(this, Login.class);
			navigateWhenReady();
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		if (result instanceof LoginRequest) {
			super.onRequestSuccess(result);
			currentUser = ((LoginRequest) result).getUser();
			// The user is kept in the application store under the Order2 class name, where Login
			// and Main look it up.
			MyApplication.getInstance().putValue(Order2.class.getName(), currentUser);
			String pushId = MyApplication.getInstance().getString("PUSH_CID");
			// The push registration id is reported to the server only when one has been stored.
			if (pushId != null) {
				sendRequest(new MobileRegisterRequest(pushId), null, -1);
			}
			accountChecked = true;
			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
			}
			// An auth status of 2 opens Main and any other status opens ShopAuth; the status text
			// is parsed as an integer.
			switch (Integer.parseInt(currentUser.getAuthInfo().getStatus())) {
			case 2:
				nextIntent.setClass(this, Main.class);
				break;
			default:
				nextIntent.setClass(this, ShopAuth.class);
				break;
			}

			navigateWhenReady();
		}
		// This branch does not set versionChecked; that happens when the upgrade checker posts its
		// result to handler.
		if (result instanceof UpgradeRequest) {
			UpgradeRequest ur = (UpgradeRequest) result;
			String cityListVersion = ur.getCityListVersion();
			String cityList2Version = ur.getCityList2Version();
			new AppVersionChecker().checkUpgrade(ur, this, false, handler);
			cacheStartImage(ur.getStartImage());
			// The server's city list versions are stored for Main. Each one that differs from the
			// version FlagStore last cached raises that list's flag, so Main fetches the list
			// again; Main clears the flag after a successful fetch.
			MyApplication.getInstance().putValue("dq_v", cityListVersion);
			MyApplication.getInstance().putValue("dq_v2", cityList2Version);
			if (!FlagStore.getInstance().getVersion("dq_v").equals(
					cityListVersion)) {
				MyApplication.getInstance().setFlag("dq_v", Boolean.valueOf(true));
			}
			if (!FlagStore.getInstance().getVersion("dq_v2").equals(
					cityList2Version)) {
				MyApplication.getInstance().setFlag("dq_v2", Boolean.valueOf(true));
			}
		}
	}

	/**
	 * Back is ignored, so the splash cannot be left before navigation.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
		ErrorLogger.getInstance().log(error);

		// A network error shows the dialog instead of continuing; startup stops there, and
		// pressing OK finishes the activity.
		if (error instanceof NetworkException) {
			showNoInternetDialog();
		} else {

			if (result instanceof LoginRequest) {
				accountChecked = true;
				// A failed auto-login drops the cached user and routes to Login.
				MyApplication.getInstance().removeValue(Order2.class.getName());
				nextIntent.setClass(this, Login.class);
				navigateWhenReady();
			}

			if (result instanceof UpgradeRequest) {
				// A failed upgrade request does not block startup.
				versionChecked = true;
				navigateWhenReady();
			}
		}
	}

	void showNoInternetDialog() {
		if (!dialogShown) {
			dialogShown = true;
			android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(
					this);
			ab.setTitle(com.selnovia.common.R.string.dialog_default_title);
			ab.setMessage(com.selnovia.common.R.string.no_internet);
			ab.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			ab.create().show();
		}
	}

	/**
	 * An empty URL stores an empty path, so loadStartImage skips the image. Otherwise the local
	 * path is the download directory plus the URL's last segment, so a URL ending in /img/a.png
	 * maps to DOWNLOAD_DIR + "a.png". The path is stored even when the download has only just
	 * started.
	 */
	void cacheStartImage(String originURL) {
		if (TextUtils.isEmpty(originURL)) {
			try {
				SharedPrefs.getInstance().putObject(
						"START", "");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			String localPath = FileHelper.DOWNLOAD_DIR
					+ originURL.substring(originURL.lastIndexOf('/') + 1);
			if (!FileHelper.exists(localPath)) {
				DownloadInfo info = new DownloadInfo();
				info.setUrl(originURL);
				info.setSavePath(FileHelper.DOWNLOAD_DIR);
				DownloadManager.getInstance(this).download(info, null);
			}
			try {
				SharedPrefs.getInstance().putObject(
						"START", localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void requestAppVersion() {
		sendRequest(new UpgradeRequest(), null, -1);
	}

	/**
	 * CountDownTimer used as a one-shot delay: ticks are ignored, and onFinish posts the given
	 * message code to the handler.
	 */
	class DelayedMessageTimer extends CountDownTimer {

		Handler handler;
		int what;

		public DelayedMessageTimer(long millisInFuture, long countDownInterval,
				Handler handler, int what) {
			super(millisInFuture, countDownInterval);
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			handler.sendEmptyMessage(what);
		}
	}
}
