/*
 * Callback for a posted delay report: it forwards the returned TdInfo array, or null on error, to
 * the around-info listener of the WsMessageHandler that created it.
 */
package app.v2x.websocket;

import com.tencent.ilog.Logger;
import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.listener.NetApiListener;

import java.util.Arrays;

public class TimeDelayListener implements NetApiListener<TdInfo[]> {
    @Override
    public void onSuccess(TdInfo[] tdInfo) {
        Logger.verbose(WsMessageHandler.TAG, "postTimeDelay: " + Arrays.toString(tdInfo));
        handler.listenerHolder.getAroundInfoListener().onTdInfo(tdInfo);
    }

    @Override
    public void onErrorMsg(int code, String msg) {
        // The error code and message are dropped, and listeners see only null.
        handler.listenerHolder.getAroundInfoListener().onTdInfo(null);
    }

    public TimeDelayListener(WsMessageHandler handler) {
        this.handler = handler;
    }

    public final WsMessageHandler handler;
}
