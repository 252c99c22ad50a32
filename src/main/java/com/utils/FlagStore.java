package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.MyApplication;

import com.app.AppConfig;

/**
 * Boolean flags kept in the app's preferences across runs; a cached reply's flag (true once it is
 * cached) goes with the version it was cached at.
 */
public class FlagStore {

	static final FlagStore instance = new FlagStore();

	public static FlagStore getInstance() {
		return instance;
	}

	SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(AppConfig.getInstance().getPreferencesName(),
				Context.MODE_PRIVATE);
	}

	/** The flag under key, or defaultValue when none was kept. */
	public boolean getBoolean(boolean defaultValue, String key) {
		return prefs().getBoolean(key, defaultValue);
	}

	/** The version the reply under key was cached at, "" before any. */
	public String getVersion(String key) {
		return prefs().getString(key + "_version", "");
	}

	/** Keeps that the reply under key is cached, at that version. */
	public void setCached(String key, String version) {
		prefs().edit().putBoolean(key, true).putString(key + "_version", version).apply();
	}
}
