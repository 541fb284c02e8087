/*
 * Captures the generic list-of-speed-info type so Gson can deserialize JSON arrays into it.
 */
package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.lane.SpeedInfo;

import java.util.List;

public class SpeedInfoListType extends TypeToken<List<SpeedInfo>> {
}
