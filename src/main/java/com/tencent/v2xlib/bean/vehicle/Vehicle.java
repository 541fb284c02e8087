/*
 * Holds one traffic participant's speed, heading, position, timing fields and lane-change states,
 * with a private Lanes value holding a start and end index.
 */
package com.tencent.v2xlib.bean.vehicle;

import java.util.List;

public class Vehicle {
    public static String VEHICLE_TYPE_CAR = "car";
    public double speed;
    public List<Integer> laneChangeStates;
    public String sid;
    public double heading;
    public int timeStamp;
    public String ptcType;
    public int secMark;

    public LatLng pos;
    private Lanes lanes;

    public class Lanes {
        public int start_index;
        public int end_index;

        private Lanes() {}
    }
}
