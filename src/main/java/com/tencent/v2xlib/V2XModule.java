/*
 * SDK entry singleton. init stores the application context and sets up file logging, handlers,
 * login and the data store. start then starts and binds V2xServices through the shared connection,
 * whose callback stores the bound service, and stop unbinds it and drops the reference. init must
 * run before start, because start passes the stored context. Listener setters forward to one
 * SdkListenerHolder that lives as long as the singleton, so registrations survive stop and start.
 */
package com.tencent.v2xlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.ilog.Logger;
import com.tencent.ilog.LoggerHelper;
import com.tencent.v2xbase.utils.HandlerUtil;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.listener.AroundInfoListener;
import com.tencent.v2xlib.listener.CollisionInfoListener;
import com.tencent.v2xlib.listener.SdkListenerHolder;
import com.tencent.v2xlib.listener.TrafficLightInfoListener;
import com.tencent.v2xlib.listener.VideoInfoListener;
import com.tencent.v2xlib.listener.WebInfoListener;
import com.tencent.v2xlib.listener.WebSocketOpenListener;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.notify.ColNotifyManager;
import com.tencent.v2xlib.services.V2xServices;

import util.DeviceIdUtil;

/**
 * Entry of the SDK: init once with a context, then start runs V2xServices (GPS in, WebSocket out
 * and in) until stop. Listeners registered here receive what the server sends.
 */
public class V2XModule {
    private static final String TAG = "V2XModule";

    private final SdkListenerHolder sdkListenerHolder = new SdkListenerHolder();
    private Context context;
    /**
     * Set only by the connection callback; cleared on disconnect and on stop, so it may be null at
     * any time.
     */
    private V2xServices v2xServices;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected");
            // The cast expects the service's own LocalBinder, which means an in-process binding.
            v2xServices = ((V2xServices.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected");
            v2xServices = null;
        }
    };

    public static class SingletonHolder {
        public static V2XModule instance = new V2XModule();
    }

    public static V2XModule getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Call on the main thread before start; keeps the application context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Run before the first Logger call: with the default writer, lines reach the log files
        // only once the log folder is set, so the "init" line below is written to file.
        LoggerHelper.getLogPath(this.context);
        Logger.debug(TAG, "init");
        HandlerUtil.init();
        LoginManager.init(this.context);
        DataStoreModel.getInstance().setContext(this.context);
        DataStoreModel.getInstance().setReportSid(DeviceIdUtil.getDeviceId(this.context));
        // Hands the application context to the notify process by setting its field directly.
        ColNotifyManager.getInstance().getNotifyProcess().context = this.context;
    }

    public void start() {
        Logger.debug(TAG, "start");
        // If init has not run, context is still null here.
        V2xServices.startV2xServices(context, connection);
    }

    public void stop() {
        Logger.debug(TAG, "stop");
        V2xServices.stopV2xServices(context, connection);
        // Android does not call onServiceDisconnected after a normal unbind, so the reference is
        // cleared here as well.
        v2xServices = null;
    }

    public SdkListenerHolder getSdkListenerHolder() {
        return sdkListenerHolder;
    }

    /**
     * @return the latest position, null while the service is not bound
     */
    public GPSInfo getCurGpsInfo() {
        // Reads the field once, so the null check and the call use the same reference even if the
        // connection callback clears the field in between.
        V2xServices services = v2xServices;
        return services == null ? null : services.getCurGpsInfo();
    }

    /**
     * isTrnTrm is passed to the holder unchanged. Per CollisionInfoListener, pass-through delivery
     * gives the raw message instead of parsed data. The next two setters follow the same pattern.
     */
    public void setV2XCollisionInfoListener(boolean isTrnTrm, CollisionInfoListener listener) {
        sdkListenerHolder.setmColListener(isTrnTrm, listener);
    }

    public void setV2XTrafficLightInfoListener(boolean isTrnTrm, TrafficLightInfoListener listener) {
        sdkListenerHolder.setmTrafficlightListener(isTrnTrm, listener);
    }

    public void setV2XAroundInfoListener(boolean isTrnTrm, AroundInfoListener listener) {
        sdkListenerHolder.setAroundInfoListener(isTrnTrm, listener);
    }

    public void setV2XWebInfoListener(WebInfoListener listener) {
        sdkListenerHolder.setmWebMsgListener(listener);
    }

    public void setV2XWebSocketOpenListener(WebSocketOpenListener listener) {
        sdkListenerHolder.setWebSocketOpenListener(listener);
    }

    public void setV2XVideoInfoListener(VideoInfoListener listener) {
        sdkListenerHolder.setmVideoInfoListener(listener);
    }
}
