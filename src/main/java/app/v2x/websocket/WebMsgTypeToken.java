package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;

/**
 * Subclass fixes WebMsgData as Gson's target type.
 */
public class WebMsgTypeToken extends TypeToken<WebMsgData> {
}
