package com.tencent.v2xlib.bean;

/**
 * Body of /api/getServer: the car's position, asking which WebSocket server serves it.
 */
public class GetServerReq {
    public double heading;
    public double lat;
    public double lon;
    public double speed;

    public GetServerReq(double heading, double lat, double lon, double speed) {
        this.heading = heading;
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
    }
}
