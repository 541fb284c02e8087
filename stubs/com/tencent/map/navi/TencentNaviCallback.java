// Stand-in for the navigation SDK's navigation-event callback: the engine (here its caller) calls these.
package com.tencent.map.navi;

import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public interface TencentNaviCallback {
    void onStartNavi();

    void onStopNavi();

    void onArrivedDestination();

    void onRecalculateFailure(CalcRouteResult result);

    void onRecalculateSuccess(CalcRouteResult result);

    void onRecalculateRouteStarted(int type);

    void onRecalculateRouteFailure(int type, int errorCode, String errorMessage);

    void onRecalculateRouteSuccess(int recommendedIndex, ArrayList<RouteData> routes);

    void onRecalculateRouteSuccessInFence(int type);

    void onRecalculateRouteCanceled();

    void onFollowRouteClick(String routeId, ArrayList<LatLng> points);

    int onVoiceBroadcast(NaviTts naviTts);

    void onPassedWayPoint(int index);

    void onOffRoute();

    void onUpdateAttachedLocation(AttachedLocation attachedLocation);

    void onUpdateParallelRoadStatus(ParallelRoadStatus status);

    void onUpdateRoadType(int roadType);
}
