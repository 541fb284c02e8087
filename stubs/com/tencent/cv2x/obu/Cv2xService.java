package com.tencent.cv2x.obu;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the OBU (on-board unit) service the SDK starts by name: a device, so this only
 * runs and reports that it runs.
 */
public class Cv2xService extends Service {
    private static volatile boolean running;

    public static boolean isIsRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
