/*
 * Subclassing TypeToken keeps TrafficLightData's generic type available to Gson at runtime.
 */
package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;

public class TrafficLightDataType extends TypeToken<TrafficLightData> {
}
