package share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a title, text, link and image: the user picks the channel in a ShareDialog, and the share
 * SDK sends it and tells the listener.
 */
public class ShareManager {

	static final ShareManager instance = new ShareManager();

	/** What is shared, read when the share is sent. */
	public interface ShareContent {
		String getTitle();

		String getText();

		String getTargetUrl();

		UMImage getMedia();
	}

	public static ShareManager getInstance() {
		return instance;
	}

	public void share(final Activity activity, final ShareContent content, final UMShareListener listener) {
		new ShareDialog(activity, new ShareDialog.ShareDialogListener() {
			@Override
			public void onShareSelected(int channel) {
				SHARE_MEDIA platform = channel == ShareDialog.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
				if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
					listener.onError(platform, new IllegalStateException(platform + " is not installed"));
					return;
				}
				new ShareAction(activity).setPlatform(platform).setCallback(listener)
						.withTitle(content.getTitle()).withText(content.getText())
						.withTargetUrl(content.getTargetUrl()).withMedia(content.getMedia()).share();
			}
		}).show();
	}
}
