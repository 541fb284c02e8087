package com.valdanix.westlink.mvp.view;

import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;

/**
 * What CarPresenter tells a navigation screen. Positions are the lane view's places: 10
 * ahead-right, 11 ahead, 12 ahead-left, 13 behind-right, 14 behind, 15 behind-left, 16 right and
 * 17 left. Warn types are objtype * 10000 + coltype * 100 + orientation.
 */
public interface CarContractView {

    void showWarm(int level, double distance, int position, int warnType, String text, int priority, int duration);

    void resetWarm();

    void showCarAndLane(int position, int warnType);

    void showMoveLane(Boolean left);

    void startVoice(int position, int warnType, String text);

    void showTrafficlight(TrafficLightData trafficLightData);

    void resetTrafficlight();

    void showMsgText(Boolean isSpeak, String imgUrl, String text, String vdoUrl);

    void resetMsgText();
}
