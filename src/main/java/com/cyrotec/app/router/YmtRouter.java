package com.cyrotec.app.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns a route such as {@code ymtpage://com.cyrotec.app.mass/<page>?k=v} into the Intent that opens
 * it: ACTION_VIEW on that Uri, with each query parameter also as a String extra.
 */
public class YmtRouter {

    public static Intent parseIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("empty route");
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
        return intent;
    }

    public static Intent buildIntent(String url) {
        return parseIntent(url);
    }
}
