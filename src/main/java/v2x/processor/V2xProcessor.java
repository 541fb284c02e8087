/*
 * Runs the V2X loop once start is called. A pool thread takes fixes from the shared queue into
 * gpsFilter, the WebSocket manager singleton connects the way the server version selects, and an
 * RxJava interval timer sends reports built from gpsFilter and the stored navigation info.
 * gpsFilter also becomes the location provider for RegionSwitcher, and disposable is the handle to
 * the timer subscription.
 */
package v2x.processor;

import android.content.Context;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.utils.ThreadPoolManager;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.GetServerRes;
import com.tencent.v2xlib.data.DataStoreModel;

import app.v2x.websocket.V2xWsManager;
import gps.filter.GpsFilter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import network.UrlUtils;
import util.RegionSwitcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the queued fixes into the GPS filter, keeps the WebSocket to the server up and sends a
 * vehicle report every Config.UPDATE_CAR_INFO_TIMER ms. A TYPE_STOP fix ends the reading.
 */
public class V2xProcessor {
    private static final String TAG = "V2xProcessor";

    public final BlockingQueue<GPSInfo> queue;
    public final Context context;
    public final GpsFilter gpsFilter = new GpsFilter();
    public V2xWsManager eventProcessor;
    public Disposable disposable;
    /**
     * Set to TRUE by start; nothing in this class reads it.
     */
    public Boolean isRunning = Boolean.FALSE;

    public V2xProcessor(BlockingQueue<GPSInfo> queue, Context context) {
        this.queue = queue;
        this.context = context;
    }

    public void start() {
        isRunning = Boolean.TRUE;
        RegionSwitcher.setLocationProvider(gpsFilter);
        eventProcessor = V2xWsManager.getInstance();
        eventProcessor.initialize(context);
        // version 1 asks the server list for its WebSocket server, version 2 connects to the control server
        if (Config.SERVER_VER_CODE == 1) {
            eventProcessor.startDetectWsServer(Config.BASE_CONTRON_URL, 0L, gpsFilter);
        } else {
            eventProcessor.connectWsServerV2(UrlUtils.getUrlWithoutScheme(), 0L);
        }
        // readQueue blocks on take, so it runs on the pool and not on the caller's thread.
        ThreadPoolManager.getInstance().executor(this::readQueue);
        // interval waits one full period before its first tick. The error handler logs the
        // failure, so an error does not go unhandled, but it also ends the timer.
        disposable = Observable.interval(Config.UPDATE_CAR_INFO_TIMER, TimeUnit.MILLISECONDS)
                .subscribe(tick -> report(), t -> Logger.error(TAG, "report: " + t.getMessage()));
    }

    private void readQueue() {
        try {
            GPSInfo info;
            // take blocks until a fix arrives. The loop ends on a TYPE_STOP fix, which is not
            // filtered itself, or on interruption.
            while ((info = queue.take()).type != GPSInfo.TYPE_STOP) {
                gpsFilter.filter(info);
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "readQueue interrupted");
        }
    }

    private void report() {
        String url = UrlUtils.getUrlWithoutScheme();
        if (Config.SERVER_VER_CODE == 1) {
            GetServerRes serverRes = eventProcessor.lastServerRes;
            // In version 1 the target is the WebSocket URL from the last server list response, so
            // no report is sent until a response has arrived.
            url = serverRes == null ? null : serverRes.getWsUrl();
        }
        if (url != null) {
            eventProcessor.sendVehicleMessage(url, gpsFilter, DataStoreModel.getInstance().getNavCarInfo());
        }
    }
}
