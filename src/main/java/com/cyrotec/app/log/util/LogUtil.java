/*
 * Writes messages to the Android log under one fixed tag, at error, debug or info level.
 */
package com.cyrotec.app.log.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ymt";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }
}
