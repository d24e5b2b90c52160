// Stand-in for the host's phone-call helper: hands the host an ACTION_DIAL Intent on tel:<phone>.
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Opens the dialer on the number and only logs when no dialer exists.
 */
public class CallPhoneUtil {

    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }
}
