package app.v2x.websocket;

import okhttp3.WebSocket;

/**
 * One received message together with its socket and a type byte.
 */
public class WsMessageInfo {
    public WebSocket socket;
    /**
     * 消息
     */
    public String message;
    public byte type;

    public WsMessageInfo() {
    }

    public WsMessageInfo(WebSocket socket, String message, byte type) {
        this.message = message;
        this.type = type;
        this.socket = socket;
    }
}
