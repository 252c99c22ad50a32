/*
 * Keeps the app's shared configuration on top of BaseConfig and sets the server URL, preferences
 * name, app code and app name, with debug turned off.
 */
package com.app;

import android.content.Context;

import org.cj.R;
import org.cj.config.BaseConfig;

public class AppConfig extends BaseConfig {

    @Override
    public void init(Context context, boolean debug) {
        // Registers this object only when no shared instance exists; if getInstance ran first, the
        // object it created stays the shared one.
        if (instance == null)
            instance = this;
        super.init(context, debug);

    }

    @Override
    public void configure() {
        instance.setServerUrl("https://user.store.example/");
        instance.setPreferencesName("config");
        instance.setDebug(false);
        instance.setAppCode("storeapp");
        instance.setAppName(getContext().getString(R.string.app_name));

    }

    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return ((AppConfig) instance);
    }

}
