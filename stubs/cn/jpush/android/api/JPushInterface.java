package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK: a stopped flag kept in memory. It sends no pushes; a test
 * broadcasts them to com.service.PushReceiver itself.
 */
public class JPushInterface {
	static volatile boolean stopped;

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/** Called when the shop logs out. */
	public static void stopPush(Context context) {
		stopped = true;
	}
}
