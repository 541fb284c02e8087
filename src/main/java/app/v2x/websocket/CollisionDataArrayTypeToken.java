package app.v2x.websocket;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xlib.bean.collision.CollisionData;

/**
 * Gives Gson the CollisionData[] type.
 */
public class CollisionDataArrayTypeToken extends TypeToken<CollisionData[]> {
}
