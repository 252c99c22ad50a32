package app;

import android.content.Context;

import com.app.AppConfig;
import com.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application: shared values and flags for this run, persisted strings, and the screens
 * that are open.
 */
public class MyApplication extends android.app.Application {

	static MyApplication instance;

	final Map<String, Object> values = new HashMap<String, Object>();
	final Map<String, Object> flags = new HashMap<String, Object>();
	final List<BaseActivity> activities = new ArrayList<BaseActivity>();
	String currentActivityName;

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

	public void putValue(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public Object getValueOrDefault(String key, Object defaultValue) {
		return values.containsKey(key) ? values.get(key) : defaultValue;
	}

	public void removeValue(String key) {
		values.remove(key);
	}

	public void setFlag(String key, Object flag) {
		flags.put(key, flag);
	}

	public Object getFlag(String key) {
		return flags.get(key);
	}

	/** Keeps a string in the app's preferences. */
	public void putString(String key, String value) {
		getSharedPreferences(AppConfig.getInstance().getPreferencesName(), Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

	public String getString(String key) {
		return getSharedPreferences(AppConfig.getInstance().getPreferencesName(), Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/** Called when a screen comes to the front. */
	public void setCurrentActivity(BaseActivity activity) {
		currentActivityName = activity.getClass().getName();
	}

	/** Class name of the screen last brought to the front, or null before any. */
	public String getCurrentActivityName() {
		return currentActivityName;
	}

	/** The open screen of that class name, or null. */
	public BaseActivity findActivity(String className) {
		for (BaseActivity activity : activities) {
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}

	/** The open screens, oldest first. */
	public List<BaseActivity> getActivities() {
		return new ArrayList<BaseActivity>(activities);
	}

	/** Closes every open screen. */
	public void exitApp() {
		for (BaseActivity activity : getActivities()) {
			activity.finish();
		}
	}
}
