package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.debug.DebugInfo;

public interface DebugInfoListener {
    /**
     * 调试信息
     */
    void onDebugInfo(DebugInfo debugInfo);

    /**
     * Time stamp of a vehicle report just sent, in debug mode.
     */
    void onSendMsg(long timeStamp);
}
