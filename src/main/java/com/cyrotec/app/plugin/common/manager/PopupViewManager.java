/*
 * Shows a titled two-button alert dialog in one call. The dialog is built and displayed by an
 * AlertDialog.Builder chain behind one shared instance.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Standard dialogs. */
public class PopupViewManager {
    /**
     * Created once when the class loads, so getInstance never returns null.
     */
    private static final PopupViewManager instance = new PopupViewManager();

    public static PopupViewManager getInstance() {
        return instance;
    }

    /** A two-button dialog: left is the negative button, right the positive one. */
    public void showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                  String leftText, DialogInterface.OnClickListener left,
                                  String rightText, DialogInterface.OnClickListener right) {
        // show() builds and displays the dialog in one step. The dialog object is not returned, so
        // callers cannot keep a handle to it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, left)
                .setPositiveButton(rightText, right)
                .show();
    }
}
