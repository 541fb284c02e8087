package com.tencent.v2xlib.bean.trafficlight;

/**
 * Traffic light state of server version 2, made from a TrafficLightStruct.
 */
public class TrafficLightDataV2 {
    public TrafficLights lights;
}
