package app;

import com.app.AppConfig;

/**
 * The app's Application: holds the shared instance and sets the app up.
 */
public class MyApplication extends android.app.Application {

	static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initApp();
	}

	/**
	 * Sets up the settings; also called when a push arrives while the app was not running.
	 */
	public void initApp() {
		AppConfig.getInstance().init(this, com.selnovia.common.AppConfig.DEBUG);
	}
}
