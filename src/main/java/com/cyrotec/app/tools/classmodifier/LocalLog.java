package com.cyrotec.app.tools.classmodifier;

import android.util.Log;
import android.view.View;

/**
 * Logs what the screens hand it: a caught exception, or a clicked view.
 */
public class LocalLog {

    private static final String TAG = "LocalLog";

    public static void log(Object o) {
        if (o instanceof Throwable) {
            Log.w(TAG, (Throwable) o);
        } else if (o instanceof View) {
            Log.d(TAG, "click " + ((View) o).getId());
        }
    }
}
