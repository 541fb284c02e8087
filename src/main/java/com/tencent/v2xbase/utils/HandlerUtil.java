/*
 * Runs tasks through one shared Handler that init creates on the calling thread's Looper. post
 * runs a task inline when called on the main thread and queues it otherwise; postDelay always
 * queues it. Both methods drop the task with an error log until init has run.
 */
package com.tencent.v2xbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HandlerUtil {
    private static Handler handler;

    public static void init() {
        // The no-argument Handler binds to the current thread's Looper, so the thread that calls
        // init decides where queued tasks run.
        handler = new Handler();
    }

    public static void post(Runnable runnable) {
        if (handler == null) {
            Log.e("handler", "handler not init !!");
            return;
        }
        // A main-thread caller gets the task run synchronously before post returns. Other callers
        // get it queued on the handler's Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        if (handler == null) {
            Log.e("handler", "handler not init !!");
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
