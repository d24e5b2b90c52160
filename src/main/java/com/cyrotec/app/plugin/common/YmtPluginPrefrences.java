/*
 * Opens two SharedPreferences files from the application context for subclasses. One is named
 * after the package with a "_plugin" suffix; the other is shared with BaseAppPreferences under its
 * NAME.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;

/**
 * A plug-in's preferences: its own store and the app's base store.
 */
public class YmtPluginPrefrences {

    protected SharedPreferences sPreferences;

    protected SharedPreferences basePreferences;

    protected YmtPluginPrefrences() {
        Context app = BaseYMTApp.getApp();
        // For example, package "a.b" gives the file "a.b_plugin", so each package gets its own
        // store.
        sPreferences = app.getSharedPreferences(app.getPackageName() + "_plugin", Context.MODE_PRIVATE);
        basePreferences = app.getSharedPreferences(BaseAppPreferences.NAME, Context.MODE_PRIVATE);
    }
}
