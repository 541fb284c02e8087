/*
 * Hosts the V2X pipeline in a bound Android service. onCreate builds a bounded GPS queue and hands
 * it to both a GpsCollector and a V2xProcessor. Depending on Config flags it then starts local GPS
 * processing, the OBU path or both, and starts NTP detection if a test URL is set. Clients reach
 * the running instance through LocalBinder to push or read GPS points. onDestroy tears down NTP,
 * the pipeline and the OBU service in turn and nulls the fields, so later calls see null.
 */
package com.tencent.v2xlib.services;

import util.RegionSwitcher;

import v2x.processor.GpsCollector;

import app.v2x.websocket.V2xWsManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.login.V2xAnonymousHelp;
import com.tencent.v2xlib.notify.ColNotifyManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import ntp.NtpDetector;

import v2x.processor.V2xProcessor;

import cv2x.Cv2xLauncher;

/**
 * v2x ui无关项目初始化
 */
public class V2xServices extends Service  {

    private static final String TAG = "V2xServices";

    /**
     * Shared by gpsCollector and v2xProcessor, and null again after stopV2x.
     */
    private BlockingQueue<GPSInfo> queue;
    private GpsCollector gpsCollector;
    private V2xProcessor v2xProcessor;
    private NtpDetector ntpHandler;

    /**
     * Returned from onBind so a client in the same process can call getService and use this
     * instance directly.
     */
    public class LocalBinder  extends Binder {
        public V2xServices getService() {
            return V2xServices.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "V2xServices onBind");
        return new LocalBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "V2xServices onCreate");
        // The foreground notification uses id 1 and is removed by stopForeground(true) in
        // onDestroy.
        if (Config.IS_FOREGROUND_SERVICE) {
            startForeground(1, createForegroundNotification());
        }
        // initData must run before startV2x, because startV2x dereferences gpsCollector and
        // v2xProcessor without a null check.
        initData();
        startV2x();
        initNtpHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then rebuilds the pipeline.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        Logger.info(TAG, "V2xServices onDestroy");
        // NTP is released before the pipeline, and both steps null their fields.
        releaseNtp();
        stopV2x();

    }


    private void releaseNtp(){
        if (ntpHandler != null){
            // The subscription is disposed only while still active; the retry count and stored
            // beans are then reset so nothing carries over to a later detector.
            Disposable disposable = ntpHandler.subscription;
            if (disposable != null && !disposable.isDisposed()) {
                ntpHandler.subscription.dispose();
                ntpHandler.subscription = null;
            }
            ntpHandler.retryCount = 0;
            ntpHandler.beans.clear();
            ntpHandler = null;
        }
    }

    private boolean startCv2xObuServer() {
        boolean ret = false;
        // Without local compute capacity it returns false and starts nothing.
        if (Config.IS_LOCAL_COMPUTE_CAPACITY) {
            Logger.debug(TAG, "startService Cv2xService.");

            Cv2xLauncher.startService(this);
            ret = true;

            // Falls back to the loopback address on port 4243 when no OBU test URL is configured.
            String wsUrl = TextUtils.isEmpty(Config.URL_OBU_TEST) ? "127.0.0.1:4243" : Config.URL_OBU_TEST;
            V2xWsManager.InstanceHolder.INSTANCE.connectLocalWsServer(wsUrl, 1000L);
        }
        return ret;
    }

    private boolean stopV2x() {
        Logger.debug(TAG, "v2xModule stop !");
        if (gpsCollector != null) {

            if (gpsCollector.locationManager != null) {
                gpsCollector.locationManager.stop();
            }
            gpsCollector = null;
        }

        if (v2xProcessor != null) {
            Disposable disposable = v2xProcessor.disposable;
            if (disposable != null && !disposable.isDisposed()) {
                v2xProcessor.disposable.dispose();
            }
            v2xProcessor.disposable = null;
            v2xProcessor.eventProcessor.release();
            v2xProcessor.isRunning = Boolean.FALSE;
            v2xProcessor = null;
        }

        // Clearing first leaves room in the 1024-slot queue, so the TYPE_STOP marker that follows
        // can be offered even if the queue was full.
        if (queue != null) {
            queue.clear();
            GPSInfo info = new GPSInfo(GPSInfo.TYPE_STOP);
            queue.offer(info);
            queue = null;
        }
        // The OBU service is stopped by component name even if startCv2xObuServer never started
        // it.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), "com.tencent.cv2x.obu.Cv2xService"));
        stopService(intent);



        // Clears the collision notifier's listener and last-notification state, so a new session
        // starts without them.
        ColNotifyManager.getInstance().release();


        return true;

    }

    /**
     * 返回当前最新的Gps信息
     *
     * @return GPSInfo
     */
    public GPSInfo getCurGpsInfo() {
        // Null before onCreate has run or after stopV2x.
        if (v2xProcessor == null) {
            Logger.debug(TAG, "updateCurGpsInfo v2xProcessor is null");
            return null;
        }
        return v2xProcessor.gpsFilter.getCurGpsInfo();
    }


    public boolean startV2x() {
        Logger.debug(TAG, "v2xModule start ！is_local_compute_capacity：" + Config.IS_LOCAL_COMPUTE_CAPACITY);

        // With local compute only, GPS is not collected here. With no local compute, only local
        // processing runs. With both local compute and isSupportObuAndNet, both paths run.
        if (Config.IS_LOCAL_COMPUTE_CAPACITY) {
            //OBU
            startCv2xObuServer();
        }

        //本地无计算能力，或支持双链模式时，才在本地处理gps数据
        if (!Config.IS_LOCAL_COMPUTE_CAPACITY || Config.isSupportObuAndNet) {
            //本地获取gps的场景下，才接收GPS信息
            gpsCollector.startGps(this);
            v2xProcessor.start();
        }

        return true;
    }

    /**
     * 更新地图传出来的定位点
     *
     * @param info GPSInfo
     */
    public void updateCurGpsInfo(GPSInfo info) {
        if (v2xProcessor == null) {
            Logger.debug(TAG, "updateCurGpsInfo v2xProcessor is null");
            return;
        }
        v2xProcessor.gpsFilter.updateCurGpsInfo(info);
    }


    private Notification createForegroundNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8.0 特殊处理, 否则通知显示不出来
        NotificationChannel mChannel = null;
        String id = V2xServices.class.getName();
        // Notification channels exist only from API 26 (O). The channel id is the class name,
        // which the builder below also uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;  //Set the importance level
            //noinspection UnnecessaryLocalVariable
            CharSequence name = "V2xServices";
            String description = "v2x Service";
            mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // Before API 26 the builder ignores the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        builder.setContentTitle("v2x");
        builder.setContentText("v2xService is Running");
        builder.setWhen(System.currentTimeMillis());

        return builder.build();
    }

    private void initData() {
        V2xAnonymousHelp.getInstance().init();

        // Bounded at 1024 points; offer on a full queue returns false instead of blocking the
        // caller.
        queue = new ArrayBlockingQueue<>(1024);
        gpsCollector = new GpsCollector(queue);
        v2xProcessor = new V2xProcessor(queue, this);

    }

    private void initNtpHandler() {
        // NTP detection runs only when a test URL is set; otherwise ntpHandler stays null and
        // releaseNtp does nothing.
        if (!TextUtils.isEmpty(Config.NTP_TEST_URL)) {
            ntpHandler = new NtpDetector(null);
            ntpHandler.start();
        }
    }

    public static void startV2xServices(Context context, final ServiceConnection connection) {
        Logger.debug(TAG, "startV2xServices");
        if (context != null) {
            Intent  intent = new Intent(context, V2xServices.class);
            Logger.debug(TAG, "bindService");
            // BIND_AUTO_CREATE creates the service on bind, which runs onCreate and starts the
            // pipeline; a null context is ignored.
            context.bindService(intent,connection, Context.BIND_AUTO_CREATE);
        }
    }


    public static void stopV2xServices(Context context, final ServiceConnection connection){
        Logger.debug(TAG, "stopV2xServices");
        // 停止服务
        if (connection != null){
            Logger.debug(TAG, "unbind v2x Service");
            // Requires a non-null context. The service is destroyed only when no binding remains
            // and no start request is pending, which is why both unbind and stopService are
            // called.
            context.unbindService(connection);
        }

        context.stopService(new Intent(context,V2xServices.class));

    }

    /**
     *  将定位点放入队列，让其处理。
     *
     * @param info gps信息
     * @return 返回是否成功放入队列，false 可能没执行放入队列
     */
    public boolean offerGpsInfo(GPSInfo info){
        // info must be non-null, since it is dereferenced here for logging.
        Logger.debug(TAG, "offerGpsInfo:" + info.toString());

        // 检测车辆是否已经在别的区域
        if (Config.AUTO_SWITCH_REGION && RegionSwitcher.needSwitch(info)){
            RegionSwitcher.switchControlUrl(info.lat, info.lon);
            return false;
        }

        // Points are queued only when custom GPS is enabled and a user is logged in; otherwise the
        // method returns false.
        if (Config.IS_USE_CUSTOM_GPS && LoginManager.getInstance().isUserLogin()) {

            DataStoreModel.getInstance().setGpsSpeed(info.speed);

            // The caller's timestamp is overwritten with the time of arrival.
            info.timestamp = System.currentTimeMillis();
            // After stopV2x there is no queue to take the point.
            return queue != null && queue.offer(info);
        }
        return false;
    }



}
