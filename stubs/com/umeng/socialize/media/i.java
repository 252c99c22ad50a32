package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK: the image of a shared link, by URL or resource (unused). */
public class i {
	public i(Context context, String url) {
	}

	public i(Context context, int resId) {
	}
}
