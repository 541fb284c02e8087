package com.valdanix.westlink.mvp;

import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.v2xlib.navi.NaviManager;

import java.util.ArrayList;

/**
 * Hands what the navigation SDK reports to the V2X SDK's NaviManager, which sends it to the server
 * with the vehicle's messages.
 */
public class NaviHelp {

    /**
     * The route chosen at index starts the navigation data anew.
     */
    public static void setNavigation(ArrayList<RouteData> routes, int index) {
        NaviManager.getInstance().initNaviData(routes.get(index));
    }

    public static void sendNaviCarInfo(NavigationData navigationData, String ttsText) {
        NaviManager.getInstance().onUpdateNavigationData(navigationData, ttsText);
    }

    /**
     * attachedIndex is the route point the car is matched to.
     */
    public static void updateNextTraffic(int attachedIndex) {
        NaviManager.getInstance().onUpdateAttachedLocation(attachedIndex);
    }

    public static void removeNaviUploadData() {
        NaviManager.getInstance().release();
    }
}
