package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;

/**
 * Subclass fixes WebMsgData as Gson's target type; the handler argument is not kept.
 */
public class WebMsgTypeToken extends TypeToken<WebMsgData> {
    public WebMsgTypeToken(WsMessageHandler handler) {
    }
}
