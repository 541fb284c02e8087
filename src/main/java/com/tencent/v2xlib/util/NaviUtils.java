/*
 * Geographic helpers for navigation. getDistance computes a haversine distance in metres on a
 * sphere of radius 6371000. getTurnActionByNavi maps the navigation's turn direction to a turn
 * action for the next traffic light. It compares the light's distance from the current GPS fix
 * with the navigation's remaining distance. It also writes the turn direction back onto the light,
 * so a later call with the same direction returns the light's stored turnAction.
 */
package com.tencent.v2xlib.util;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.NaviConstants.NaviAction;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.nvi.NavTraLightInfo;
import com.tencent.v2xlib.bean.nvi.NaviCarBean;

import java.util.List;

public class NaviUtils {
    private static final String TAG = "NaviUtils";

    private static double EARTH_RADIUS = 6371000.0;

    /**
     * 经纬度计算规划约束  300米
     */
    public static final int REGULATE_DISTANCE = 300;

    /**
     * 判断为直行的偏离距离
     */
    public static final int STRAIGHT_DEVIATION = 100;


    public static  double getDistance(double longitude1, double latitude1, double longitude2,
                                      double latitude2) {
        Logger.debug(TAG, "getDistance: " + longitude1 + "," + latitude1 + " - "
                + longitude2 + "," + latitude2);
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);

        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;
        // Rounds to four decimals, so 123.456789 m becomes 123.4568.
        s = Math.round(s * 10000) / 10000.0;
        return s;

    }


    /**
     * 角度转弧
     *
     * @param x double
     * @return double
     */
    private static double rad(double x) {
        return x * Math.PI / 180;
    }


    private static double getTrafficDis(NavTraLightInfo trafficLight) {
        GPSInfo info = V2XModule.getInstance().getCurGpsInfo();
        if (info == null || trafficLight == null) {
            // Returns 0 when there is no fix or no light, and the caller uses that as a real
            // distance of zero.
            return 0;
        }
        double distance = 0.0;
        // When IS_SEND_GPS_02 is false, the fix is converted from WGS-84 to GCJ-02 before
        // measuring; otherwise it is used as is.
        if (!Config.IS_SEND_GPS_02) {
            // 转换为GCJ02坐标
            double[] realCoor = CoordinateUtils.transformWGS84ToGCJ02(info.lon, info.lat);
            distance = getDistance(trafficLight.mLongitude, trafficLight.mLatitude, realCoor[0], realCoor[1]);

        } else {
            distance = getDistance(trafficLight.mLongitude, trafficLight.mLatitude, info.lon, info.lat);
        }
        return distance;
    }


    /**
     * 通过导航信息获取下一个灯的转向动作
     */
    public static int getTurnActionByNavi(NaviCarBean carBean) {

        // 拿到下一个灯
        List<NavTraLightInfo> traLightInfoList = carBean.nextTrafficLights;
        if (traLightInfoList == null || traLightInfoList.size() == 0) {
            return NaviAction.DIRT_NONE;
        }

        NavTraLightInfo trafficLight = carBean.nextTrafficLights.get(0);


        int navDirection = trafficLight.navTurnDirection;
        int turnDirection = carBean.turnDirection;
        // A changed direction recomputes the action, while an unchanged one reuses the light's
        // turnAction.
        if (navDirection != turnDirection) {
            // A stored action above DIRT_STRAIGHT wins, and navTurnDirection is then left
            // unchanged.
            if (trafficLight.turnAction > NaviAction.DIRT_STRAIGHT) {
                return trafficLight.turnAction;
            }
            // Recorded before the checks, so even a DIRT_STRAIGHT or DIRT_NONE result counts as
            // handled and the next call with this direction takes the else branch.
            trafficLight.navTurnDirection = turnDirection;
            double nexTrafficDis = getTrafficDis(trafficLight);
            Logger.verbose(TAG, "nexTrafficDis : " + nexTrafficDis + "  naviCarBean.rDis: " + carBean.rDis);

            double dis = nexTrafficDis - carBean.rDis;
            // Example: a light 420 m away with 300 m of remaining navigation distance gives a gap
            // of 120, which is more than 100, so straight is returned.
            if (Math.abs(dis) > STRAIGHT_DEVIATION) {
                // 与导航剩余距离偏差过大
                return NaviAction.DIRT_STRAIGHT;
            }

            Logger.verbose(TAG, "naviCarBean.turnDirection : " + carBean.turnDirection);
            // 按导航转向映射转向动作
            switch (carBean.turnDirection) {
                case NaviAction.DIRT_LEFT:
                    return NaviAction.DIRT_LEFT;
                case NaviAction.DIRT_RIGHT:
                case NaviAction.DIRT_RIGHT_TURN:
                    return NaviAction.DIRT_RIGHT;
                case NaviAction.DIRT_BACK:
                    return NaviAction.DIRT_BACK;
                case NaviAction.DIRT_LEFT_FRONT:
                case NaviAction.DIRT_RIGHT_FRONT:
                case NaviAction.DIRT_STRAIGHT:
                    return NaviAction.DIRT_STRAIGHT;
                default:
                    break;
            }
            return NaviAction.DIRT_NONE;
        } else {
            return trafficLight.turnAction;
        }

    }


}
