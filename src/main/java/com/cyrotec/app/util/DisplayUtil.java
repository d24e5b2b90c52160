package com.cyrotec.app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyrotec.app.application.BaseYMTApp;

/** Screen size and unit conversions, from the app's display metrics. */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        BaseYMTApp app = BaseYMTApp.getApp();
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Pixels to scaled pixels (sp), e.g. for TextView.setTextSize. */
    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }
}
