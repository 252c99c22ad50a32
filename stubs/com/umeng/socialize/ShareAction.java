package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.c.c_2;
import com.umeng.socialize.media.i;

/**
 * Stand-in for the Umeng share SDK: share() sends nothing and reports success for the
 * platform to the callback on the main thread. The content is not kept.
 */
public class ShareAction {
	c_2 platform;
	UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(c_2 platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withMedia(i media) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public void share() {
		final UMShareListener listener = callback;
		final c_2 target = platform;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onResult(target));
		}
	}
}
