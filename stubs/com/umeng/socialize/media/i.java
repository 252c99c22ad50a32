package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK: the image of a shared link, by URL or resource. */
public class i {
	final String image;

	public i(Context context, String url) {
		image = url;
	}

	public i(Context context, int resId) {
		image = "res:" + context.getResources().getResourceEntryName(resId);
	}

	@Override
	public String toString() {
		return image;
	}
}
