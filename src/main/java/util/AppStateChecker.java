package util;

import android.app.ActivityManager;
import android.content.Context;

import app.MyApplication;

import java.util.List;

/**
 * Screen sizes in pixels and whether the app is running.
 */
public class AppStateChecker {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Whether the app has screens open. */
	public static boolean isAppCreated(Context context) {
		MyApplication app = MyApplication.getInstance();
		return app != null && !app.getActivities().isEmpty();
	}

	/** Whether this app's process is among the running processes. */
	public static boolean isProcessRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (context.getPackageName().equals(info.processName)) {
					return true;
				}
			}
		}
		return false;
	}
}
