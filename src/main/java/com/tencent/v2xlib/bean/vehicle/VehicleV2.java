/*
 * Carries the same vehicle state as Vehicle but with a long timestamp, an integer ptcType,
 * camel-case lane index names and an added NaviCarBean position.
 */
package com.tencent.v2xlib.bean.vehicle;

import com.tencent.v2xlib.bean.nvi.NaviCarBean;

import java.util.List;

public class VehicleV2 {
    public double speed;
    public List<Integer> laneChangeStates;
    public String sid;
    public double heading;
    public long timeStamp;
    public int ptcType;

    public LatLng pos;
    private Lanes lanes;

    public NaviCarBean naviPos;

    public class Lanes {
        public int startIndex;
        public int endIndex;

        private Lanes() {}
    }
}
