package com.valdanix.westlink.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for third-party apps on the device.
 */
public class ThirdpartyUtils {

    /**
     * Whether WeChat (package com.tencent.mm) is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
