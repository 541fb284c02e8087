package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the map SDK's point (degrees, GCJ02).
 */
public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
