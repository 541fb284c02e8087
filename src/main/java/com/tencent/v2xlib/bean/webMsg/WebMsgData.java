package com.tencent.v2xlib.bean.webMsg;

/**
 * Message pushed by the web console (type 4 message).
 */
public class WebMsgData {
    public VoiWebMsg voiMsg;
}
