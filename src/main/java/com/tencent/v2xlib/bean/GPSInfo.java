/*
 * Holds one position fix: longitude, latitude, altitude, heading, speed and a timestamp. A type
 * code marks the fix as non-RTK, RTK or a stop marker. Callers read and write the public fields
 * directly.
 */
package com.tencent.v2xlib.bean;

public class GPSInfo {

    public static int TYPE_GPS = 0;
    public static int TYPE_RTK = 1;
    public static int TYPE_STOP = -1;

    /**
     * GPS类型
     * TYPE_GPS:非RTK TYPE_RTK:RTK TYPE_STOP:停止
     */
    public int type;
    /**
     * 经度
     */
    public double lon;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 海拔高度
     */
    public double altitude;
    /**
     * 航向角
     */
    public double heading;
    /**
     * 速度
     */
    public double speed;
    /**
     * 时间
     */
    public long timestamp;


    /**
     * Only the type is set; every numeric field stays zero until it is assigned.
     */
    public GPSInfo(int type) {
        this.type = type;
    }

    public GPSInfo() {
    }

    @Override
    public String toString() {
        // Altitude and heading are left out of this text.
        return "GPSInfo{" +
                "type=" + type +
                ",lon=" + lon +
                ", lat=" + lat +
                ", speed=" + speed +
                ", timestamp=" + timestamp +
                '}';
    }
}
