package com.cyrotec.app.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The app's base key-value store.
 */
public class BaseAppPreferences {

    public static final String NAME = "base_app_preferences";

    private static BaseAppPreferences instance;

    private final SharedPreferences preferences;

    private BaseAppPreferences() {
        preferences = BaseYMTApp.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized BaseAppPreferences i() {
        if (instance == null) {
            instance = new BaseAppPreferences();
        }
        return instance;
    }

    public void a(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
