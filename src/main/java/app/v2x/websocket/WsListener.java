/*
 * OkHttp WebSocket listener adding an onStateChanged hook that does nothing by default.
 */
package app.v2x.websocket;

import okhttp3.WebSocketListener;

public class WsListener extends WebSocketListener {
    public void onStateChanged(boolean value) {
    }
}
