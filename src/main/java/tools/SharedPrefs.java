package tools;

import android.content.Context;
import android.content.SharedPreferences;

import app.MyApplication;

import com.app.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import util.Base64Util;

/**
 * The app's preferences: plain strings, and Serializable objects kept as Base64 text.
 */
public class SharedPrefs {

	static final SharedPrefs instance = new SharedPrefs();

	public static SharedPrefs getInstance() {
		return instance;
	}

	SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(
				AppConfig.getInstance().getPreferencesName(), Context.MODE_PRIVATE);
	}

	/** The string under key, or null. */
	public String getString(String key) {
		return prefs().getString(key, null);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/** Keeps a Serializable object under key. */
	public void putObject(String key, Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		putString(key, Base64Util.encode(bytes.toByteArray()));
	}

	/** The object that putObject kept under key, or defaultValue when there is none. */
	public Object get(String key, Object defaultValue) throws IOException, ClassNotFoundException {
		String text = getString(key);
		if (text == null) {
			return defaultValue;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Util.decode(text)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public void remove(String key) {
		prefs().edit().remove(key).apply();
	}
}
