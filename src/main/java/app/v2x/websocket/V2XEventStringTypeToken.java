package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.V2XEvent;

/**
 * Subclass captures V2XEvent<String> for Gson.
 */
public class V2XEventStringTypeToken extends TypeToken<V2XEvent<String>> {
}
