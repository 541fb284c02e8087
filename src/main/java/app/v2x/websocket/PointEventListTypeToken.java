package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.point.PointEventInfo;

import java.util.List;

/**
 * Subclass captures List<PointEventInfo> so Gson builds typed elements.
 */
public class PointEventListTypeToken extends TypeToken<List<PointEventInfo>> {
}
