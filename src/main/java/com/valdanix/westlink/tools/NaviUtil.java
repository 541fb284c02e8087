package com.valdanix.westlink.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class NaviUtil {
    /**
     * The map SDK key from the manifest's meta-data TencentMapSDK; "" when none is set.
     */
    public static String getAuthKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("TencentMapSDK", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
