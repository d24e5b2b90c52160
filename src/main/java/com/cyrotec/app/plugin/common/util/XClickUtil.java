/*
 * Times clicks with elapsedRealtime, which does not jump when the wall clock changes. Per-key
 * times live in one map, and a separate field serves the keyless overload.
 */
package com.cyrotec.app.plugin.common.util;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

/** Drops a second click that comes within 500 ms of the previous one with the same key. */
public class XClickUtil {
    private static final long INTERVAL_MS = 500;
    private static final SparseArray<Long> lastClicks = new SparseArray<>();
    private static long lastAnyClick;

    public static boolean isFastDoubleClick(int key, View v) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        // A dropped click does not update the stored time. Taps at 0, 400 and 600 ms give false,
        // true, false.
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastClicks.put(key, now);
        return false;
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means no click has been recorded yet.
        if (lastAnyClick != 0 && now - lastAnyClick < INTERVAL_MS) {
            return true;
        }
        lastAnyClick = now;
        return false;
    }
}
