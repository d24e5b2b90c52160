package com.cyrotec.app.dynamicload.pluginConnector;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The base of a plug-in's screens as the host loads them.
 */
public class PluginActivity extends FragmentActivity {

    public static Intent newIntent(Class<?> cls) {
        return new Intent(BaseYMTApp.getApp(), cls);
    }
}
