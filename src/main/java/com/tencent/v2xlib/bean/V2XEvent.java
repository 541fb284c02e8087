/*
 * Generic envelope for one event: a type code from the constants below, an id, a score and a
 * payload of type T.
 */
package com.tencent.v2xlib.bean;

import com.tencent.v2xlib.bean.around.AroundStruct;

/**
 * Has no logic or checks, so nothing ties the runtime type of message to the type code. The around
 * field is documented as valid only for AROUND_COLLISION_EVENT and stays null until it is
 * assigned.
 */
public class V2XEvent<T> {

    /**
     * 碰撞预警
     */
    public static final int COLLISION_EVENT = 1;
    /**
     * 车道事件
     */
    public static final int LANE_EVENT = 2;
    /**
     * 灯事件
     */
    public static final int TRAFFICLIGHT_EVENT = 3;
    /**
     * 警告事件
     */
    public static final int WEBMSG_EVENT = 4;

    /**
     * 智慧城市视频流事件
     */
    public static final int SMART_CITY_VIDEO_EVENT = 5;

    /**
     * 周围车辆事件
     */
    public static final int AROUND_COLLISION_EVENT = 6;

    /**
     * 调试事件
     */
    public static final int DEBUG_EVENT = 8;

    /**
     * 点云数据事件
     */
    public static final int POINT_EVENT = 10;


    /**
     * 事件类型，取值参考↑
     */
    public int type;

    /**
     * 事件提供者
     */
    public double score;

    /**
     * 当type为AROUND_COLLISION_EVENT时，有效
     */
    public AroundStruct around;

    /**
     * 消息内容
     */
    public T message;

    /**
     * 事件id
     */
    public int id;
}
