/*
 * Wraps Android's LocationManager as one shared listener that forwards location fixes to a single
 * client listener. requestGpsUpdates checks the weakly held Context and the GPS provider, stores
 * the client, hands it the last known fix and registers this object. onLocationChanged then relays
 * each fix until stop() clears the client and unregisters.
 */
package com.tencent.v2xlib.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class GPSLocationManager implements LocationListener {
    private static final String TAG = "GPSLocationManager";
    private static GPSLocationManager gpsLocationManager = null;

	/**
	 * Held weakly, so this singleton does not keep the Context reachable; once the Context is
	 * collected, requestGpsUpdates returns early.
	 */
	private WeakReference<Context> mContext;
    private LocationManager locationManager = null;
    private LocationListener mLocationListener;
	
    private GPSLocationManager(Context context) {
        mContext = new WeakReference<>(context);
        if (mContext.get() != null) {
            locationManager = (LocationManager) mContext.get().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Once the instance exists, the Context passed on later calls is ignored; both null checks run
     * under the same class lock, so only one instance is created.
     */
    public static GPSLocationManager getInstance(Context context) {
        synchronized (GPSLocationManager.class) {
            if (gpsLocationManager == null) {
                synchronized (GPSLocationManager.class) {
                    if (gpsLocationManager == null) {
                        gpsLocationManager = new GPSLocationManager(context);
                    }
                }
            }
            return gpsLocationManager;
        }
    }

    /**
     * Prefers the cached GPS fix and falls back to the network provider's fix; returns null when
     * neither provider has one.
     */
    public Location getLastKnownLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mLocationListener != null) {
            mLocationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationListener.super.onProviderDisabled(provider);
        Logger.debug(TAG, "UpdateLocation -> LocationStatus:" + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
        Logger.debug(TAG, "UpdateLocation -> LocationStatus:" + provider);
    }
    
    /**
     * The toast uses the stored Context and is shown even when the activity is null, finishing or
     * destroyed; only a live activity opens the location settings screen.
     */
    public void openGPSActivity(Activity activity) {
        ToastUtil.show(mContext.get(), "请打开GPS设置");

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }

    public void requestGpsUpdates(LocationListener mLocationListener) {
        if (mContext == null || mContext.get() == null) {
            Logger.error(TAG, "start gps error !context is null!");
            return;
        }
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
            Logger.error(TAG, "gps provider is not enabled !");
            return;
        }
        // The client is stored before registering and stays stored even if the permission check
        // below throws.
        this.mLocationListener = mLocationListener;
        try {
            // Delivers a cached fix at once, so the client does not have to wait for the first GPS
            // update.
            Location lastKnownLocation = getLastKnownLocation();
            if (lastKnownLocation != null) {
                mLocationListener.onLocationChanged(lastKnownLocation);
            }
            // A minimum distance of 0 means updates are limited only by the
            // Config.UPDATE_CAR_INFO_TIMER interval, in milliseconds.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    Config.UPDATE_CAR_INFO_TIMER, 0, this);
        } catch (SecurityException e) {
            Logger.error(TAG, "start gps error , " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public void stop() {
        mLocationListener = null;
        locationManager.removeUpdates(this);
    }

}
