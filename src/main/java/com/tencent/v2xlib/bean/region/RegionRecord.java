package com.tencent.v2xlib.bean.region;

/**
 * A route index's region and whether the route has passed it.
 */
public class RegionRecord {
    public int regionId;
    public boolean isPassed;

    public RegionRecord(int regionId, boolean isPassed) {
        this.regionId = regionId;
        this.isPassed = isPassed;
    }
}
