// Stand-in for the host's call-transfer service (calls through the host's 400 relay number).
// It hands the host an ACTION_DIAL Intent on tel:400 with who is called and why as extras.
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CallTransferManager {
    private static final CallTransferManager instance = new CallTransferManager();

    public static CallTransferManager getInstance() {
        return instance;
    }

    public void call400(Activity activity, String source, String relatedId, long toCustomerId) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400"))
                .putExtra("source", source)
                .putExtra("related_id", relatedId)
                .putExtra("to_customer_id", String.valueOf(toCustomerId));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }
}
