/*
 * Keeps one lazily created instance and writes string values into the SharedPreferences file named
 * NAME. Writes use apply(), so they are saved in the background.
 */
package com.cyrotec.app.persistence;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The app's base key-value store.
 */
public class BaseAppPreferences {

    /**
     * YmtPluginPrefrences opens this same file as its base store, so both classes read and write
     * the same data.
     */
    public static final String NAME = "base_app_preferences";

    private static BaseAppPreferences instance;

    public static synchronized BaseAppPreferences getInstance() {
        if (instance == null) {
            instance = new BaseAppPreferences();
        }
        return instance;
    }

    public void putString(String key, String value) {
        BaseYMTApp.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
