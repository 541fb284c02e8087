/*
 * Keeps process-wide runtime values in one shared instance: the GPS speed and NTP time difference
 * sit in atomic references, the navigation car info sits behind synchronized accessors, and a
 * Context and report SID sit in plain fields. release() sets the speed and time difference back to
 * 0 and clears the car info and Context, but it leaves the report SID untouched.
 */
package com.tencent.v2xlib.data;

import android.content.Context;

import com.tencent.v2xlib.bean.nvi.NaviCarBean;

import java.util.concurrent.atomic.AtomicReference;

public class DataStoreModel {

    private AtomicReference<Double> gpsSpeedRef = new AtomicReference<>(0d);

    private AtomicReference<Long> ntpDiff = new AtomicReference<>(0L);

    private Context context;
    private volatile NaviCarBean navCarInfo;
    private String reportSid;

    /**
     * The JVM initializes this holder class once, under its class-initialization lock, on first
     * use, so the shared instance is created lazily and only once.
     */
    public static class SingletonHolder {
        public static DataStoreModel instance = new DataStoreModel();
    }

    public static DataStoreModel getInstance() {
        return DataStoreModel.SingletonHolder.instance;
    }


    public Context getContext() {
        return context;
    }

    public double getGpsSpeed() {
        return gpsSpeedRef.get();
    }

    public synchronized NaviCarBean getNavCarInfo() {
        return navCarInfo;
    }

    public long getNtpDiff() {
        return ntpDiff.get();
    }

    public String getReportSid() {
        return reportSid;
    }

    public void release() {
        navCarInfo = null;
        ntpDiff.set(0l);
        gpsSpeedRef.set(0d);
        context = null;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void setGpsSpeed(double gpsSpeed) {
        gpsSpeedRef.set(gpsSpeed);
    }

    public synchronized void setNavCarInfo(NaviCarBean navCarInfo) {
        this.navCarInfo = navCarInfo;
    }

    public void setNtpDiff(long ntpDiff) {
        this.ntpDiff.set(ntpDiff);
    }

    public void setReportSid(String reportSid) {
        this.reportSid = reportSid;
    }

}
