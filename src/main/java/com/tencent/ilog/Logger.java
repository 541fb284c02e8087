/*
 * Static log calls that stamp a priority on each line and pass it, with its tag and message, to
 * whichever writer LoggerHelper currently holds. No level filtering happens here. The levels reuse
 * android.util.Log's values, so the default writer can hand them to Log.println unchanged.
 */
package com.tencent.ilog;

import android.util.Log;

/**
 * The SDK's log calls: each line goes to the writer that {@link LoggerHelper} holds.
 */
public class Logger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    public static void verbose(String tag, String msg) {
        LoggerHelper.getWriter().write(VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerHelper.getWriter().write(DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerHelper.getWriter().write(INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerHelper.getWriter().write(ERROR, tag, msg);
    }
}
