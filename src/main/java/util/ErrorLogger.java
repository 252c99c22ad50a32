package util;

import android.util.Log;

import com.selnovia.common.AppConfig;

/**
 * Writes the app's log lines when logging is on.
 */
public class ErrorLogger {

	static final ErrorLogger instance = new ErrorLogger();

	public static ErrorLogger getInstance() {
		return instance;
	}

	public void log(Object message) {
		if (AppConfig.LOG_ENABLED) {
			Log.d(AppConfig.APP_ID, String.valueOf(message), message instanceof Throwable ? (Throwable) message : null);
		}
	}
}
