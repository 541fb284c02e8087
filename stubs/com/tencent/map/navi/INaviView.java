// Stand-in for the navigation SDK's view interface: what a registered view is told while navigating.
// The engine (here its caller) calls these; a view overrides the ones it shows.
package com.tencent.map.navi;

import android.graphics.Bitmap;

import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public interface INaviView {
    default void onUpdateNavigationData(NavigationData navigationData) {}

    default void onShowEnlargedIntersection(Bitmap enlargedIntersection) {}

    default void onHideEnlargedIntersection() {}

    default void onUpdateTraffic(RouteTrafficStatus status) {}

    default void onUpdateTraffic(String routeId, int totalDistance, int leftDistance, ArrayList<LatLng> points,
                                 ArrayList<TrafficItem> traffics, boolean isCurrentRoute) {}

    default void onGpsStrongNotify() {}

    default void onGpsWeakNotify() {}

    default void onGpsRssiChanged(int rssi) {}

    default void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> traffics) {}

    default void onDeleteBackupRoutes(ArrayList<String> routeIds) {}

    default void onAddBackupRoutes(ArrayList<RouteData> routes) {}

    default void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> statuses) {}

    default void onSmartLocStart() {}

    default void onSmartLocEnd() {}

    default void onShowGuidedLane(Bitmap guidedLane) {}

    default void onHideGuidedLane() {}

    default void onShowGuidedLaneInfo(GuidedLaneInfo guidedLaneInfo) {}
}
