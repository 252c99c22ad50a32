/*
 * Shows a two-button confirm dialog. Confirm calls onConfirm. The cancel button cancels the
 * dialog, so the cancel listener reports onCancel, as back or an outside tap does when cancelable.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnovia.common.R;

/**
 * Confirm dialogs.
 */
public class DialogUtil {

	static final DialogUtil instance = new DialogUtil();

	/** What the user chose; cancelling the dialog counts as onCancel. */
	public interface Callback {
		void onConfirm();

		void onCancel();
	}

	public static DialogUtil getInstance() {
		return instance;
	}

	/**
	 * cancelable only affects back and outside taps; the cancel button still reports onCancel.
	 */
	public void showConfirm(String title, String message, Activity activity, final Callback callback,
			boolean cancelable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(R.string.helper_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm();
					}
				}).setNegativeButton(R.string.helper_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel() rather than dismiss(), so the OnCancelListener fires and
						// onCancel is reported through that one path.
						dialog.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.onCancel();
					}
				}).show();
	}
}
