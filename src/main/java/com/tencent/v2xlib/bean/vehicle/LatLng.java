package com.tencent.v2xlib.bean.vehicle;

/**
 * A point in degrees; region polygons are JSON arrays of {"lat":..,"lng":..}.
 */
public class LatLng {
    public double lat;
    public double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
