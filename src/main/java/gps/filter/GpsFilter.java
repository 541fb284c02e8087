package gps.filter;

import com.tencent.v2xlib.bean.GPSInfo;

/**
 * Keeps the latest usable fix and the position the map reports. A fix without a position (0,0 or
 * out of range) or older than the kept one is dropped.
 */
public class GpsFilter {
    private volatile GPSInfo latest;
    private volatile GPSInfo curGpsInfo;

    public boolean filter(GPSInfo info) {
        if ((info.lat == 0 && info.lon == 0) || Math.abs(info.lat) > 90 || Math.abs(info.lon) > 180) {
            return false;
        }
        GPSInfo last = latest;
        if (last != null && info.timestamp < last.timestamp) {
            return false;
        }
        latest = info;
        return true;
    }

    public GPSInfo getLatest() {
        return latest;
    }

    /**
     * The map's position once one was given, otherwise the latest fix.
     */
    public GPSInfo getCurGpsInfo() {
        GPSInfo cur = curGpsInfo;
        return cur != null ? cur : latest;
    }

    public void updateCurGpsInfo(GPSInfo info) {
        curGpsInfo = info;
    }
}
