package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK: the image of a shared link, by URL or resource. */
public class UMImage {
	final String image;

	public UMImage(Context context, String url) {
		image = url;
	}

	public UMImage(Context context, int resId) {
		image = "res:" + context.getResources().getResourceEntryName(resId);
	}

	@Override
	public String toString() {
		return image;
	}
}
