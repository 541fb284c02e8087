/*
 * Returns the system ANDROID_ID, or six random decimal digits when it is null or empty; the
 * fallback is not stored, so each call can give a different value.
 */
package util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Random;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // 获取设备编号出现问题，这里先产生一个随机的设备编号
            char[] rands = new char[6];
            Random random = new Random();
            for (int i = 0; i < rands.length; i++) {
                rands[i] = (char) (random.nextInt(10) + '0');
            }
            deviceId = new String(rands);
        }
        return deviceId;
    }
}
