/*
 * Thread whose run performs Thread's default run, then logs a debug message marking its end.
 */
package app.v2x.websocket;

import com.tencent.ilog.Logger;

public class PingInfoThread extends Thread {

    public static final String TAG = "O\u3007o8ooOo\u3007";

    @Override
    public void run() {
        super.run();
        Logger.debug(TAG, "WsPingInfoThread end ..");
    }
}
