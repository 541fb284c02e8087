package com.tencent.smtt.utils;

import android.util.Log;

/**
 * Stand-in for the X5 web view's log: writes to android.util.Log.
 */
public class TbsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
