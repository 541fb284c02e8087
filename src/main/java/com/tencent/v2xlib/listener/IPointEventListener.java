package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.point.PointEventInfo;

import java.util.List;

/**
 * 事件监听
 */
public interface IPointEventListener {
    /**
     * 事件监听
     *
     * @param points
     */
    void onPointEvent(List<PointEventInfo> points);
}
