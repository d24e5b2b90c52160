/*
 * The tracking calls only write to the debug log under one tag, joining several arguments with
 * "|".
 */
package com.cyrotec.app.stat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the host's analytics service: events are written to the log and go nowhere else.
 */
public class StatServiceUtil {

    private static final String TAG = "stat";

    public static void trackEvent(String event, String key, String value, String id, String extra) {
        Log.d(TAG, TextUtils.join("|", new String[]{event, key, value, id, extra}));
    }

    public static void trackEvent(String event, String source, String value) {
        Log.d(TAG, TextUtils.join("|", new String[]{event, source, value}));
    }

    public static void trackEventId(String event) {
        Log.d(TAG, event);
    }

    public static void track(String event, String key, String value) {
        trackEvent(event, key, value);
    }

    public static void trackEventWithParams(String[] params) {
        Log.d(TAG, TextUtils.join("|", params));
    }

    public static String getStatStr(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
