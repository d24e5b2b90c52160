/*
 * Keeps at most one progress dialog, held in a static field. Showing a new one first dismisses the
 * old one. dismissDialog is another name for dismissProgressDialog.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** One shared progress dialog for screens without their own. */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        // A finishing or null activity cannot host a new window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        // Clearing the field first means a second dismiss call finds null and does nothing.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
        }
    }

    public static void dismissDialog() {
        dismissProgressDialog();
    }
}
