/*
 * Part of the small working replacement for the V2X control server (see V2xServer): the WebSocket
 * /api/ws. Each frame a vehicle sends is a report as V2xWsManager.sendVehicleMessage writes it: an
 * optional position prefix ("01" and digits) and the WSMessage JSON {"msg": VehicleV2 JSON, "api"}.
 * After each report the vehicle is sent, as WsMessageHandler reads them:
 * - type 6 {"type":6,"around":{"ServerTimestamp","Format","MainCar","OtherCars","ExtraInfo"}}: the
 *   other connected vehicles within aroundMeters. Format names the values of MainCar and of each
 *   OtherCars row in order (as WsPhraseUtils reads them): sid,x,y,z,head,speed,objtype,coltype,
 *   level,orientation,distance (x longitude, y latitude, head degrees, speed as reported, objtype
 *   the reported ptcType; the last four null unless the vehicle is a collision, as below).
 * - type 1 {"type":1,"message":"[CollisionData...]"} when others are closer than collisionMeters:
 *   coltype 1, objtype, level (3 under a third of the threshold, 2 under two thirds, else 1),
 *   orientation (1 front, 2 back, 5/6 right front/back, 7/8 left front/back), distance in metres,
 *   flag 0, sid, lat, lng.
 * - type 3 {"type":3,"message":"{Id,Distance,Lights:[[direction,colour,time]...]}"} for the nearest
 *   light of signals.json within lightMeters; direction 1 left, 2 straight, 3 right, 4 back (the
 *   plan's Left, Straight, Right, Back), colour 1 green, 2 red, 3 yellow, time the seconds left, all
 *   from the clock and the light's plan.
 * - types 4 and 5 {"type":4|5,"message":"<entry message JSON>"} for each entry of messages.json
 *   whose radius holds the vehicle, once per connection.
 */
package v2xserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class VehicleHub {
    private static final List<String> DIRECTIONS = List.of("Left", "Straight", "Right", "Back");
    double aroundMeters = 300;
    double collisionMeters = 30;
    double lightMeters = 500;
    /** Reports older than this are no longer shown to others. */
    long staleMillis = 10_000;

    private final Map<WebSocket, Vehicle> vehicles = new ConcurrentHashMap<>();
    private final JsonArray lights;
    private final JsonArray messages;

    VehicleHub(JsonArray lights, JsonArray messages) {
        this.lights = lights;
        this.messages = messages;
    }

    static final class Vehicle {
        final String userId;
        String sid;
        double lat, lng, heading, speed;
        int ptcType;
        long time;
        final Set<String> sent = new HashSet<>();

        Vehicle(String userId) {
            this.userId = userId;
        }
    }

    WebSocketListener listener(String userId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                vehicles.put(webSocket, new Vehicle(userId));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                report(webSocket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                vehicles.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                vehicles.remove(webSocket);
            }
        };
    }

    private void report(WebSocket ws, String text) {
        Vehicle me = vehicles.get(ws);
        int start = text.indexOf('{');
        if (me == null || start < 0) {
            return;
        }
        JsonObject report;
        try {
            JsonObject message = JsonParser.parseString(text.substring(start)).getAsJsonObject();
            report = JsonParser.parseString(Accounts.text(message, "msg")).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not a vehicle report
        }
        JsonObject pos = report.getAsJsonObject("pos");
        if (pos == null) {
            return;
        }
        synchronized (me) {
            me.sid = report.has("sid") ? Accounts.text(report, "sid") : me.userId;
            me.lat = pos.get("lat").getAsDouble();
            me.lng = pos.get("lng").getAsDouble();
            me.heading = report.has("heading") ? report.get("heading").getAsDouble() : 0;
            me.speed = report.has("speed") ? report.get("speed").getAsDouble() : 0;
            me.ptcType = report.has("ptcType") ? report.get("ptcType").getAsInt() : 1;
            me.time = System.currentTimeMillis();
        }
        push(ws, me);
    }

    private void push(WebSocket ws, Vehicle me) {
        long now = System.currentTimeMillis();
        JsonArray others = new JsonArray();
        JsonArray collisions = new JsonArray();
        for (Vehicle other : vehicles.values()) {
            if (other == me || now - other.time > staleMillis) {
                continue;
            }
            double d = distance(me.lat, me.lng, other.lat, other.lng);
            if (d > aroundMeters) {
                continue;
            }
            JsonObject collision = null;
            if (d < collisionMeters) {
                JsonObject c = new JsonObject();
                c.addProperty("coltype", 1);
                c.addProperty("objtype", other.ptcType);
                c.addProperty("level", d < collisionMeters / 3 ? 3 : d < collisionMeters * 2 / 3 ? 2 : 1);
                c.addProperty("orientation", orientation(me, other));
                c.addProperty("distance", Math.round(d * 10) / 10.0);
                c.addProperty("flag", 0);
                c.addProperty("sid", other.sid);
                c.addProperty("lat", other.lat);
                c.addProperty("lng", other.lng);
                collisions.add(c);
                collision = c;
            }
            others.add(row(other, collision));
        }
        JsonObject around = new JsonObject();
        around.addProperty("ServerTimestamp", now);
        around.addProperty("Format", "sid,x,y,z,head,speed,objtype,coltype,level,orientation,distance");
        around.add("MainCar", row(me, null));
        around.add("OtherCars", others);
        around.add("ExtraInfo", new JsonArray());
        JsonObject event = new JsonObject();
        event.addProperty("type", 6);
        event.add("around", around);
        ws.send(event.toString());
        if (collisions.size() > 0) {
            ws.send(message(1, collisions.toString()));
        }
        JsonObject light = nearestLight(me, now);
        if (light != null) {
            ws.send(message(3, light.toString()));
        }
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (distance(me.lat, me.lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble())
                    <= m.get("radius").getAsDouble() && me.sent.add(Accounts.text(m, "id"))) {
                ws.send(message(m.get("type").getAsInt(), m.get("message").toString()));
            }
        }
    }

    private static JsonArray row(Vehicle v, JsonObject collision) {
        JsonArray row = new JsonArray();
        row.add(v.sid);
        row.add(v.lng);
        row.add(v.lat);
        row.add(0);
        row.add(v.heading);
        row.add(v.speed);
        row.add(v.ptcType);
        for (String key : new String[]{"coltype", "level", "orientation", "distance"}) {
            row.add(collision == null ? JsonNull.INSTANCE : collision.get(key));
        }
        return row;
    }

    private static String message(int type, String message) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("message", message);
        return event.toString();
    }

    /** TrafficLightStruct of the nearest light: each direction's colour and seconds left now. */
    private JsonObject nearestLight(Vehicle me, long now) {
        JsonObject best = null;
        double bestDistance = lightMeters;
        for (JsonElement e : lights) {
            JsonObject l = e.getAsJsonObject();
            double d = distance(me.lat, me.lng, l.get("lat").getAsDouble(), l.get("lng").getAsDouble());
            if (d <= bestDistance) {
                best = l;
                bestDistance = d;
            }
        }
        if (best == null) {
            return null;
        }
        // Seconds since the plan's start; each direction repeats its own list of [colour, seconds].
        long elapsed = Math.floorDiv(now - best.get("startMillis").getAsLong(), 1000);
        JsonArray lightsNow = new JsonArray();
        for (Map.Entry<String, JsonElement> dir : best.getAsJsonObject("plan").entrySet()) {
            JsonArray phases = dir.getValue().getAsJsonArray();
            long cycle = 0;
            for (JsonElement p : phases) {
                cycle += p.getAsJsonArray().get(1).getAsLong();
            }
            long t = Math.floorMod(elapsed, cycle);
            for (JsonElement p : phases) {
                long length = p.getAsJsonArray().get(1).getAsLong();
                if (t < length) {
                    JsonArray state = new JsonArray();
                    state.add(DIRECTIONS.indexOf(dir.getKey()) + 1);
                    state.add(p.getAsJsonArray().get(0).getAsInt());
                    state.add(length - t);
                    lightsNow.add(state);
                    break;
                }
                t -= length;
            }
        }
        JsonObject struct = new JsonObject();
        struct.add("Id", best.get("id"));
        struct.addProperty("Distance", Math.round(bestDistance));
        struct.add("Lights", lightsNow);
        return struct;
    }

    /** Where the other vehicle is, seen from this one's heading. */
    static int orientation(Vehicle me, Vehicle other) {
        double rel = bearing(me.lat, me.lng, other.lat, other.lng) - me.heading;
        rel = ((rel % 360) + 540) % 360 - 180; // -180..180, positive to the right
        double a = Math.abs(rel);
        if (a <= 30) {
            return 1;
        }
        if (a >= 150) {
            return 2;
        }
        return rel > 0 ? (a < 90 ? 5 : 6) : (a < 90 ? 7 : 8);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return Math.toDegrees(Math.atan2(y, x));
    }
}
