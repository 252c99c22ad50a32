/*
 * Shows an alert dialog around a caller's input view and hands that same view back to the callback
 * on confirm; cancel only closes it.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selnovia.common.R;

/**
 * A dialog around an input view, with confirm and cancel.
 */
public class InputDialog {

	public interface ViewCallback {
		void onConfirm(View view);
	}

	/**
	 * The dialog is built and shown at once, so activity must still be live; callback must not be
	 * null.
	 */
	public static void show(Activity activity, int titleRes, final View view, final ViewCallback callback) {
		new AlertDialog.Builder(activity).setTitle(titleRes).setView(view)
				.setPositiveButton(R.string.helper_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes after this returns, whatever the callback finds in the
						// view.
						callback.onConfirm(view);
					}
				}).setNegativeButton(R.string.helper_cancel, null).show();
	}
}
