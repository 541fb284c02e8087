package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;

/**
 * Server version 1 answers through onTrafficLightData, version 2 through onTrafficLightDataV2; the
 * raw message comes along.
 */
public interface TrafficLightInfoListener {
    void onTrafficLightData(TrafficLightData data, String msg);

    void onTrafficLightDataV2(TrafficLightDataV2 data, String msg);
}
