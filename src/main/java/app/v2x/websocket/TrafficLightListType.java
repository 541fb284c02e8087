package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;

public class TrafficLightListType extends TypeToken<TrafficLightData> {
}
