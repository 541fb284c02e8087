/*
 * Shows short toasts only while Config.IS_SHOW_TOAST is set. The single-argument show uses the
 * context stored by init and hands the work to HandlerUtil, so it relies on both init methods
 * having run.
 */
package com.tencent.v2xbase.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.v2xbase.config.Config;

public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context;
    }

    public static void show(Context context, String text) {
        if (!Config.IS_SHOW_TOAST) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        if (!Config.IS_SHOW_TOAST) {
            return;
        }
        // Goes through HandlerUtil, so the toast runs inline on the main thread and is queued from
        // other threads. Nothing is shown if HandlerUtil was never initialised.
        HandlerUtil.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
