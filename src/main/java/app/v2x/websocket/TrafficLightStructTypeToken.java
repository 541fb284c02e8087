package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightStruct;

/**
 * Subclass captures TrafficLightStruct for Gson.
 */
public class TrafficLightStructTypeToken extends TypeToken<TrafficLightStruct> {
}
