/*
 * Pairs a route segment id with its flat array of point values. The getters and setters expose key
 * as token and value as polyline.
 */
package com.tencent.v2xlib.bean.nvi;

/**
 * 路由路段的类型
 */
public class NaviPolyLineInfo {
    private String key;  //路段id
    private double[] value;  //路段的点
    /**
     * Every instance has type 4: both constructors leave it at 4, and it has no setter.
     */
    private int type = 4;  //路段类型

    public NaviPolyLineInfo(String token, double[] polyline) {
        this.key = token;
        this.value = polyline;
        this.type = 4;
    }

    public NaviPolyLineInfo() {
    }

    public double[] getPolyline() {
        return value;
    }

    public String getToken() {
        return key;
    }

    public void setPolyline(double[] polyline) {
        this.value = polyline;
    }

    public void setToken(String token) {
        this.key = token;
    }
}
