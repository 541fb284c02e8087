package com.tencent.v2xlib.bean.webMsg;

/**
 * A voice or video clip to play: its URL.
 */
public class VoiWebMsg {
    public String voiUrl;
}
