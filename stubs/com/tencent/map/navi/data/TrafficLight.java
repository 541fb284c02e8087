package com.tencent.map.navi.data;

/**
 * Stand-in for the navigation SDK's traffic light on a route: its place and its point index.
 */
public class TrafficLight {
    private final int pointIndex;
    private final double latitude;
    private final double longitude;

    public TrafficLight(int pointIndex, double latitude, double longitude) {
        this.pointIndex = pointIndex;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
