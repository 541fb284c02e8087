package com.tencent.v2xlib.listener;

import okhttp3.WebSocket;

public interface WebSocketOpenListener {
    /**
     * websocket连接成功
     */
    void onWebSocketOpenListener(WebSocket webSocket);

    /**
     * Close and failure both report 0. The default does nothing.
     */
    default void onWebSocketCloseListener(byte state) {

    }
}
