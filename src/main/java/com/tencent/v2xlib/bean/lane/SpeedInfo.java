package com.tencent.v2xlib.bean.lane;

/**
 * One lane's speed advice of a lane message (type 2), handed to LaneInfoListener as parsed.
 */
public class SpeedInfo {
}
