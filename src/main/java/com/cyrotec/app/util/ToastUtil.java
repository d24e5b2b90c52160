/*
 * Shows a short toast against the application context and skips null or empty text. showMessage,
 * showError and showHint all forward to show, so they look the same on screen.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyrotec.app.application.BaseYMTApp;

public class ToastUtil {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(BaseYMTApp.getApp(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showHint(String msg) {
        show(msg);
    }
}
