package com.tencent.v2xlib.bean.trafficlight;

/**
 * Traffic light state of server version 1. Colours follow V2xConstants.trafficLight, times are
 * seconds left.
 */
public class TrafficLightData {
    public int leftColor;
    public int leftTime;
    public int straightColor;
    public int straightTime;
    public int rightColor;
    public int rightTime;
    public int backColor;
    public int backTime;
    /**
     * Advice for this crossing, may be null; the second navigation screen shows the first Message.
     */
    public Advice[] advice;

    public static class Advice {
        public String Message;
    }
}
