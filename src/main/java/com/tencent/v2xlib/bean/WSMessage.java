package com.tencent.v2xlib.bean;

/**
 * Frame sent on the WebSocket: the server api it is for and its JSON body.
 */
public class WSMessage {
    public String api;
    public String msg;
}
