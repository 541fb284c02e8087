/*
 * Receives one parsed message pushed by the web console.
 */
package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.webMsg.WebMsgData;

public interface WebInfoListener {
    /**
     * 网页推送的消息
     */
    void onWebInfoData(WebMsgData data);
}
