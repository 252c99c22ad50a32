/*
 * Wraps an AlertDialog of share channels. The tapped row index maps through CHANNELS to a channel
 * code for the listener. The cancel button just closes the dialog.
 */
package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnovia.common.R;

/**
 * Picks the channel of a share: WeChat friends (17) or moments (34).
 */
public class ShareDialog {

	public static final int WEIXIN = 17;
	public static final int WEIXIN_CIRCLE = 34;
	/**
	 * Rows of helper_share_channels map by position: row 0 gives 17 and row 1 gives 34. The array
	 * must not have more rows than this has entries.
	 */
	static final int[] CHANNELS = { WEIXIN, WEIXIN_CIRCLE };

	/** Told the channel the user picked. */
	public interface ShareDialogListener {
		void onShareSelected(int channel);
	}

	final AlertDialog dialog;

	public ShareDialog(Activity activity, final ShareDialogListener listener) {
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.helper_share_to)
				.setItems(R.array.helper_share_channels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onShareSelected(CHANNELS[which]);
					}
				}).setNegativeButton(R.string.helper_cancel, null).create();
	}

	public void show() {
		dialog.show();
	}
}
