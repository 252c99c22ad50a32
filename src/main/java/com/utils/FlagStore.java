package com.utils;

import android.content.Context;

import app.MyApplication;

import com.app.AppConfig;

/**
 * Boolean flags kept in the app's preferences across runs.
 */
public class FlagStore {

	static final FlagStore instance = new FlagStore();

	public static FlagStore getInstance() {
		return instance;
	}

	/** The flag under key, or defaultValue when none was kept. */
	public boolean getBoolean(boolean defaultValue, String key) {
		return MyApplication.getInstance()
				.getSharedPreferences(AppConfig.getInstance().getPreferencesName(), Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}
}
