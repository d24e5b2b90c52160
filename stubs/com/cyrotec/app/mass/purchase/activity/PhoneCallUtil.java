// Stand-in for the host's phone-call helper (calls a supplier through the host's relay).
// It hands the host an ACTION_DIAL Intent on tel:400 with who is called and why as extras.
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PhoneCallUtil {

    public static void call(Activity activity, long supplierId, String callExtra, String source, String title,
                            boolean showDialog, String statStr) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400"))
                .putExtra("suplier_id", String.valueOf(supplierId))
                .putExtra("call_extra", callExtra)
                .putExtra("source", source)
                .putExtra("title", title);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }
}
