/*
 * Turns platform location callbacks into GPSInfo fixes and offers them to a queue shared with the
 * reader that filters them. startGps registers this listener with the GPSLocationManager
 * singleton; each callback then builds one TYPE_GPS fix, records its speed in the shared
 * DataStoreModel and offers the fix.
 */
package v2x.processor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.gps.GPSLocationManager;

import java.util.concurrent.BlockingQueue;

/**
 * Puts the device's GPS fixes into the queue V2xProcessor reads. With Config.IS_USE_CUSTOM_GPS the
 * app offers the fixes (V2xServices.offerGpsInfo) and no updates are requested here.
 */
public class GpsCollector implements LocationListener {
    public final BlockingQueue<GPSInfo> queue;
    public GPSLocationManager locationManager;

    public GpsCollector(BlockingQueue<GPSInfo> queue) {
        this.queue = queue;
    }

    public void startGps(Context context) {
        if (Config.IS_USE_CUSTOM_GPS) {
            return;
        }
        locationManager = GPSLocationManager.getInstance(context);
        locationManager.requestGpsUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        GPSInfo info = new GPSInfo(GPSInfo.TYPE_GPS);
        info.lat = location.getLatitude();
        info.lon = location.getLongitude();
        info.altitude = location.getAltitude();
        info.heading = location.getBearing();
        info.speed = location.getSpeed();
        // The timestamp is the time of receipt on this device, not the fix time that Location
        // carries.
        info.timestamp = System.currentTimeMillis();
        DataStoreModel.getInstance().setGpsSpeed(info.speed);
        // offer does not block: if the queue is bounded and full, the fix is dropped and the false
        // result is ignored.
        queue.offer(info);
    }
}
