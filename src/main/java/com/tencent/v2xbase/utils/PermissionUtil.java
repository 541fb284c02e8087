/*
 * Checks and requests the coarse and fine location permissions that the library treats as
 * required, or checks any caller-supplied set instead. The check methods return false as soon as
 * one permission is not granted. requestMustPermissions asks only for the missing ones. The user's
 * answer then arrives later through the activity's permission-result callback under the given
 * request code.
 */
package com.tencent.v2xbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * A request code that callers can pass to requestMustPermissions and match against in the
     * activity's result callback.
     */
    public static final int PERMISSION_REQUEST = 1001;
    private static String[] mustPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 检查必须的权限
     */
    public static boolean checkMustPermission(Context context) {
        // Returns false on the first denied permission, so the rest are not checked.
        for (String permission : mustPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查必须的权限
     */
    public static boolean checkMustPermission(Context context, String[] permissions) {
        // A null or empty array skips the loop and counts as all granted, so the method returns
        // true.
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 请求必须的权限
     */
    public static boolean requestMustPermissions(Activity activity, int requestCode) {
        List<String> requestPermission = new ArrayList<>();
        requestPermission.clear();
        for (String permission : mustPermissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(permission);
            }
        }

        // A false return means a request was started and the outcome is not yet known. True means
        // both permissions were already granted and no dialog was shown.
        if (!requestPermission.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    requestPermission.toArray(new String[requestPermission.size()]), requestCode);
            return false;
        }

        return true;
    }
}
