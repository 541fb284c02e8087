/*
 * Receives a video message after its urls have been filled.
 */
package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.webMsg.VideoWebMsg;

public interface VideoInfoListener {
    /**
     * 视频消息，urls为视频地址
     */
    void onVideoData(VideoWebMsg video);
}
