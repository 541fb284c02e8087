package com.tencent.v2xlib.bean.trafficlight;

import com.google.gson.annotations.SerializedName;

/**
 * Raw traffic light message of server version 2: one row [direction, color, time] a light, with
 * direction 1 left, 2 straight, 3 right, 4 back.
 */
public class TrafficLightStruct {
    @SerializedName("Lights")
    private int[][] lights;

    public int[][] getLights() {
        return lights;
    }
}
