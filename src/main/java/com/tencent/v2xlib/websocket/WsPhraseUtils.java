/*
 * Converts the two WebSocket payloads, traffic lights and surrounding objects, into listener
 * beans. The light path maps each fixed three-int row to a direction slot. The around path first
 * splits the struct's format string into column names, then fillObject reads the main car row and
 * each other-object row by position against those names, so one format serves every row. Both
 * methods are static and keep no state between calls.
 */
package com.tencent.v2xlib.websocket;

import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.around.AroundStruct;
import com.tencent.v2xlib.bean.around.Collision;
import com.tencent.v2xlib.bean.around.MainCarInfo;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightStruct;
import com.tencent.v2xlib.bean.trafficlight.TrafficLights;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the compact WebSocket structs into the beans handed to the listeners.
 */
public class WsPhraseUtils {

    /**
     * Each row [direction, color, time] fills one direction: 1 left, 2 straight, 3 right, 4 back.
     */
    public static TrafficLightDataV2 phraseTrafficStructToBean(TrafficLightStruct struct) {
        // A null struct gives null rather than an empty bean.
        if (struct == null) {
            return null;
        }
        TrafficLights lights = new TrafficLights();
        // Without a lights array the bean still carries an empty TrafficLights.
        if (struct.getLights() != null) {
            for (int[] row : struct.getLights()) {
                // Each row must hold at least three ints: index 0 picks the slot, and 1 and 2 feed
                // the Light.
                TrafficLights.Light light = new TrafficLights.Light(row[1], row[2]);
                // An unknown direction such as 5 matches no case, so that row is dropped; if two
                // rows share a direction, the later one wins.
                switch (row[0]) {
                    case 1: lights.setLeft(light); break;
                    case 2: lights.setStraight(light); break;
                    case 3: lights.setRight(light); break;
                    case 4: lights.setBack(light); break;
                }
            }
        }
        TrafficLightDataV2 data = new TrafficLightDataV2();
        data.lights = lights;
        return data;
    }

    /**
     * Format names the values of each MainCar and OtherCars row, comma separated, from sid,
     * objtype, x, y, z, head, speed, roadId, secId, laneId, coltype, level, orientation and
     * distance. A row with a coltype value carries a collision.
     */
    public static AroundData phraseAroundStructToBean(AroundStruct struct) {
        // Column names come from the payload, so columns can be reordered or left out without
        // changing this code; with format "sid,x,y" the row ["a",1.5,2] sets only sid, x and y.
        String[] keys = struct.getFormat().split(",");
        MainCarInfo mainCar = null;
        if (struct.getMainCar() != null) {
            mainCar = new MainCarInfo();
            fillObject(mainCar, keys, struct.getMainCar());
        }
        List<ObjectInfo> others = new ArrayList<>();
        if (struct.getOtherObjs() != null) {
            for (List<Object> row : struct.getOtherObjs()) {
                ObjectInfo info = new ObjectInfo();
                fillObject(info, keys, row);
                others.add(info);
            }
        }
        AroundData data = new AroundData(mainCar, others);
        data.setServerTimestamp(struct.getServerTimestamp());
        data.setExtraInfos(struct.getExtraInfos());
        data.setGuideLine(struct.getGuideLine());
        return data;
    }

    /**
     * Walks row and keys together by index and stops at the shorter, so extra values or extra
     * names are ignored. Collision values are held in locals across the loop because a Collision
     * is built only once all four are known.
     */
    private static void fillObject(ObjectInfo info, String[] keys, List<Object> row) {
        Integer coltype = null;
        int level = 0;
        int orientation = 0;
        double distance = 0;
        for (int i = 0; i < keys.length && i < row.size(); i++) {
            Object value = row.get(i);
            if (value == null) {
                continue;
            }
            // Every field but sid reads the value as a number; a non-number gives 0, and int
            // fields truncate, so 3.9 becomes 3.
            double d = value instanceof Number ? ((Number) value).doubleValue() : 0;
            // Keys are trimmed, so the format "sid, x" still matches x; an unknown name is
            // skipped.
            switch (keys[i].trim()) {
                case "sid": info.sid = String.valueOf(value); break;
                case "objtype": info.objtype = (int) d; break;
                case "x": info.x = d; break;
                case "y": info.y = d; break;
                case "z": info.z = d; break;
                case "head": info.head = d; break;
                case "speed": info.speed = d; break;
                case "roadId": info.roadId = (int) d; break;
                case "secId": info.secId = (int) d; break;
                case "laneId": info.laneId = (int) d; break;
                case "coltype": coltype = (int) d; break;
                case "level": level = (int) d; break;
                case "orientation": orientation = (int) d; break;
                case "distance": distance = d; break;
            }
        }
        // A collision is attached only when coltype was present and non-null; level, orientation
        // and distance default to 0 when absent.
        if (coltype != null) {
            info.collision = new Collision(coltype, level, orientation, distance);
        }
    }
}
