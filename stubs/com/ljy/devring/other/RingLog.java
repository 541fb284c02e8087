package com.ljy.devring.other;

import android.util.Log;

/**
 * Small working replacement for DevRing's log: writes to android.util.Log under the tag "RingLog"
 * (or the one given) while the configured switch is on.
 */
public class RingLog {
    private static final String TAG = "RingLog";
    private static boolean sShowLog = true;

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sShowLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (sShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
