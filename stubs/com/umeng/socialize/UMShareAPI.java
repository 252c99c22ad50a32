package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.c.c_2;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Umeng share SDK entry point: no platform app counts as installed until a
 * test says so with setInstalled; activity results need no handling.
 */
public class UMShareAPI {
	static final UMShareAPI instance = new UMShareAPI();

	final Set<c_2> installed = EnumSet.noneOf(c_2.class);

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public synchronized boolean isInstall(Activity activity, c_2 platform) {
		return installed.contains(platform);
	}

	/** For tests. */
	public synchronized void setInstalled(c_2 platform, boolean isInstalled) {
		if (isInstalled) {
			installed.add(platform);
		} else {
			installed.remove(platform);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
