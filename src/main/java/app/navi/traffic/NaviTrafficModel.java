package app.navi.traffic;

import com.tencent.ilog.Logger;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TrafficLight;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.v2xbase.constants.NaviConstants.NaviAction;
import com.tencent.v2xlib.bean.nvi.NavTraLightInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks which traffic lights on the route lie ahead of the current position and keeps up to five
 * of them, each with the turn expected there. The lights and segments lists are consumed forward
 * through the lightIndex and segmentIndex cursors, which only ever grow, so positions are expected
 * to arrive in increasing route order.
 */
public class NaviTrafficModel {
    public List<LatLng> points;
    public ArrayList<RouteSegment> segments;
    public int segmentIndex = 0;
    public ArrayList<TrafficLight> lights;
    public int lightIndex = 0;
    public List<NavTraLightInfo> upcomingLights = new CopyOnWriteArrayList<>();
    // 获取当前位置下一个红绿灯
    public void updateNextTraffic(int index) {
        if (lights == null || lights.size() == 0) {
            return;
        }
        // The cursor stops at the first light at or after index whose predecessor is before it.
        // For lights at point indexes 10, 20 and 30 and index 25 it goes 0, 1, 2 and stops at 2.
        // For index 5 the loop does not run and the cursor stays at 0.
        while ((lightIndex < lights.size()) && lights.get(0).getPointIndex() < index) {
            if (lightIndex > 0 && (lights.get(lightIndex).getPointIndex() >= index && lights.get(lightIndex - 1).getPointIndex() < index)) {
                break;
            }
            lightIndex++;
        }
        // All lights are behind the position, so nothing is upcoming.
        if (lightIndex >= lights.size()) {
            upcomingLights.clear();
            return;
        }
        // If the head of the list is already the current light, the list is unchanged. Otherwise
        // lights before it are dropped. CopyOnWriteArrayList lets forEach remove entries because
        // iteration walks a snapshot.
        if (upcomingLights.size() > 0) {
            TrafficLight tempLight = lights.get(lightIndex);
            if (tempLight.getPointIndex() == upcomingLights.get(0).pointIndex) {
                return;
            }
            upcomingLights.forEach(light -> removePassedLight(tempLight, light));
        }
        while (upcomingLights.size() < 5) {
            // The entries that are kept count as the lights from lightIndex on, so the next light
            // to add is lightIndex plus that count.
            int idx = lightIndex + upcomingLights.size();
            if (idx >= lights.size()) {
                break;
            }
            TrafficLight light = lights.get(idx);
            NavTraLightInfo info = new NavTraLightInfo(light.getLatitude(), light.getLongitude());
            // Segments are scanned from where the last light left off. A light within one point of
            // a segment's end gets that segment's exit action, for example a light at 50 and a
            // segment ending at 51. A light strictly inside a segment is straight.
            while (segmentIndex < segments.size()) {
                if (Math.abs(light.getPointIndex() - segments.get(segmentIndex).getEndNum()) <= 1) {
                    String exitAction = segments.get(segmentIndex).getExitAction();
                    switch (exitAction) {
                        case "左转":
                            info.turnAction = NaviAction.DIRT_LEFT;
                            break;
                        case "右转":
                            info.turnAction = NaviAction.DIRT_RIGHT;
                            break;
                        case "左转掉头":
                            info.turnAction = NaviAction.DIRT_BACK;
                            break;
                        case "偏左转":
                        case "偏右转":
                            info.turnAction = NaviAction.DIRT_STRAIGHT;
                            break;
                        default:
                            info.turnAction = NaviAction.DIRT_NONE;
                            break;
                    }
                    break;
                } else {
                    if (light.getPointIndex() > segments.get(segmentIndex).getStartNum() &&
                            light.getPointIndex() < segments.get(segmentIndex).getEndNum()) {
                        info.turnAction = NaviAction.DIRT_STRAIGHT;
                        break;
                    }
                }
                segmentIndex++;
            }

            // If no segment matched, the turn is none.
            if (segmentIndex >= segments.size()) {
                info.turnAction = NaviAction.DIRT_NONE;
            }
            info.pointIndex = light.getPointIndex();
            upcomingLights.add(info);
        }

        // The list cannot be empty here, because lightIndex is in range and so at least one light
        // is added whenever the list starts empty.
        Logger.debug("NaviTrafficModel", "1updateNextTraffic next =>> " + upcomingLights.get(0).pointIndex + " -- " + " " + upcomingLights.get(0).turnAction);
    }

    private void removePassedLight(TrafficLight tempLight, NavTraLightInfo light) {
        if (light.pointIndex < tempLight.getPointIndex()) {
            upcomingLights.remove(light);
        }
    }
}
