/*
 * Receives the parsed speed advice list of one lane message.
 */
package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.lane.SpeedInfo;

import java.util.List;

public interface LaneInfoListener {
    /**
     * 车道信息
     */
    void onLaneData(List<SpeedInfo> speedInfos);
}
