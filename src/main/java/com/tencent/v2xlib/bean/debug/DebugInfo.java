package com.tencent.v2xlib.bean.debug;

/**
 * Debug frame (type 8); curTime is the local receive time.
 */
public class DebugInfo {
    private long curTime;

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
