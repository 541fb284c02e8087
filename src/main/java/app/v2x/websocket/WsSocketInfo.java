package app.v2x.websocket;

import okhttp3.WebSocket;

/**
 * One socket together with its URL and its state byte (0 closed, 1 open, 2 connecting).
 */
public class WsSocketInfo {
    public WebSocket socket;
    public String url;
    public byte state;

    public WsSocketInfo() {
    }

    public WsSocketInfo(WebSocket socket, String url, byte state) {
        this.url = url;
        this.state = state;
        this.socket = socket;
    }
}
