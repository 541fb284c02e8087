/*
 * Carries a route id, a start and end value and the RegionInfo array for that route. The fields
 * are public, so they can be reached directly or through the getters and setters, and nothing
 * checks start against end or requires regions to be non-null.
 */
package com.tencent.v2xlib.bean.region;

public class RegionResult {

    public long end;
    public RegionInfo[] regions;
    public String route_id;
    public long start;


    public long getEnd() {
        return end;
    }

    public RegionInfo[] getRegions() {
        return regions;
    }

    public String getRoute_id() {
        return route_id;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setRegions(RegionInfo[] regions) {
        this.regions = regions;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
