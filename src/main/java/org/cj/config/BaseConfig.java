package org.cj.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The app's settings: server address, preferences name, session id and what each request says
 * about the client. The system property "server.url", when set, replaces the configured server
 * address.
 */
public abstract class BaseConfig {

	protected static BaseConfig instance;

	Context context;
	boolean debug;
	String serverUrl;
	String preferencesName;
	String appCode;
	String appName;
	String sid = "";
	String channelId = "000000";

	public static BaseConfig getConfig() {
		return instance;
	}

	public void init(Context context, boolean debug) {
		this.context = context.getApplicationContext();
		this.debug = debug;
		configure();
	}

	/**
	 * Sets the server address, preferences name and names of the app.
	 */
	public abstract void configure();

	public Context getContext() {
		return context;
	}

	public String getServerUrl() {
		String url = System.getProperty("server.url");
		return url == null || url.isEmpty() ? serverUrl : url;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getPreferencesName() {
		return preferencesName;
	}

	public void setPreferencesName(String preferencesName) {
		this.preferencesName = preferencesName;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid == null ? "" : sid;
	}

	/** 1: Android. */
	public int getClientSystem() {
		return 1;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getClientVersion() {
		return com.selnovia.common.AppConfig.VERSION_NAME;
	}

	public String getUserAgent() {
		return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The device's id, or "" when it has none. */
	public String getImei() {
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}
}
