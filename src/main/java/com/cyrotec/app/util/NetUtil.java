package com.cyrotec.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on. */
public class NetUtil {
    private static final int NET_NONE = 0;
    private static final int NET_MOBILE = 1;
    public static final int NET_WIFI = 4;

    /** {@link #NET_WIFI} on Wi-Fi, {@link #NET_MOBILE} on any other network, {@link #NET_NONE} offline. */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
