package cv2x;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.ilog.Logger;

/**
 * Starts the OBU service by name, so the SDK runs whether or not the OBU package is present.
 */
public class Cv2xLauncher {
    public static void startService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.tencent.cv2x.obu.Cv2xService"));
        Logger.debug("Cv2xLauncher", "startService Cv2xService");
        context.startService(intent);
    }
}
