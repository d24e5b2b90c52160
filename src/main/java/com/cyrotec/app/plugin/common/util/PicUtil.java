package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;

/** Picture urls sized for display. */
public class PicUtil {
    /** Asks the image server for a width x height version: http(s) urls get w and h query params. */
    public static String PicUrlParse(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (width <= 0 || height <= 0 || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
