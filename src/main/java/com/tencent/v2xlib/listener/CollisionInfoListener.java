package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.collision.CollisionData;

public interface CollisionInfoListener {
    /**
     * 碰撞预警
     *
     * @param data 解析后的预警，透传时为null
     * @param msg  透传时的原始消息，否则为null
     */
    void onCollisionData(CollisionData[] data, String msg);
}
