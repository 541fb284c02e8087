/*
 * Restarts the OBU service on the handler from HandlerUtil: it stops the service component by
 * class name in this app's package, then starts it again through Cv2xLauncher. A null context
 * returns at once, before anything is posted.
 */
package com.tencent.v2xlib.obu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.v2xbase.utils.HandlerUtil;

import cv2x.Cv2xLauncher;

/**
 * OBU 配置器
 */

public class ObuConfigurer {
    public static void enableConfigs(Context context){
        if (context == null) {
            return;
        }

        HandlerUtil.post(() -> {
            if (context != null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), "com.tencent.cv2x.obu.Cv2xService"));
                context.stopService(intent);
            }
            Cv2xLauncher.startService(context);
        });
    }
}
