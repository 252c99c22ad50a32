package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK: share() sends nothing, records the share in last and reports
 * it to the callback on the main thread: success, or what a test sets in outcome.
 */
public class ShareAction {
	/** The last share: "platform | title | text | link | image". */
	public static volatile String last;
	/** How shares end: 0 success, 1 failure, 2 cancelled (for tests). */
	public static volatile int outcome;

	SHARE_MEDIA platform;
	UMShareListener callback;
	String title, text, targetUrl;
	UMImage media;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public void share() {
		final UMShareListener listener = callback;
		final SHARE_MEDIA target = platform;
		final int end = outcome;
		last = platform + " | " + title + " | " + text + " | " + targetUrl + " | " + media;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (end == 1) {
					listener.onError(target, new IllegalStateException("share failed"));
				} else if (end == 2) {
					listener.onCancel(target);
				} else {
					listener.onResult(target);
				}
			});
		}
	}
}
