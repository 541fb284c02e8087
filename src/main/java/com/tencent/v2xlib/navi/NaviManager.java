/*
 * Singleton that holds the active route. initNaviData builds the route model and a flat polyline
 * from RouteData. onUpdateAttachedLocation advances the model's upcoming lights, and
 * onUpdateNavigationData packs the latest navigation figures and the next lights into a
 * NaviCarBean published through DataStoreModel. postNaviRoutPath uploads the polyline. The shared
 * state is trafficModel and polyLineInfo: before initNaviData or after release, posting returns
 * null, location updates are ignored and beans carry no lights.
 */
package com.tencent.v2xlib.navi;

import com.tencent.ilog.Logger;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.bean.nvi.NaviCarBean;
import com.tencent.v2xlib.bean.nvi.NaviPolyLineInfo;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.util.NaviUtils;


import app.navi.traffic.NaviTrafficModel;
import app.net.LoginNetwork;
import net.GsonHolder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps the current route and turns the navigation updates into the NaviCarBean that vehicle
 * reports and the green-light notice read.
 */
public class NaviManager implements INaviManager {
    private static final String TAG = "NaviManager";

    private NaviTrafficModel trafficModel;
    private NaviPolyLineInfo polyLineInfo;

    public static class SingletonHolder {
        public static NaviManager instance = new NaviManager();
    }

    public static NaviManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Posts the route set by initNaviData; null without a route.
     */
    @Override
    public BaseNetRet postNaviRoutPath() {
        if (polyLineInfo == null) {
            return null;
        }
        LoginNetwork netClient = LoginNetwork.getInstance();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                GsonHolder.GSON.toJson(polyLineInfo));
        // blockingFirst blocks the calling thread until the reply arrives and rethrows a request
        // error as a runtime exception, so this call must not run on the main thread.
        return netClient.vehicleApi.postCachePolyline(Config.BASE_CONTRON_URL, body).blockingFirst();
    }

    @Override
    public void initNaviData(RouteData routeData) {
        NaviTrafficModel model = new NaviTrafficModel();
        model.points = routeData.getRoutePoints();
        model.segments = routeData.getSegments();
        model.lights = routeData.getTrafficLights();
        // the polyline is the route's points as lat, lng pairs
        double[] polyline = new double[model.points.size() * 2];
        for (int i = 0; i < model.points.size(); i++) {
            polyline[2 * i] = model.points.get(i).latitude;
            polyline[2 * i + 1] = model.points.get(i).longitude;
        }
        polyLineInfo = new NaviPolyLineInfo(routeData.getRouteId(), polyline);
        // The model is assigned only after it is fully built, so readers that take it from the
        // field never see a half-filled route.
        trafficModel = model;
        Logger.debug(TAG, "initNaviData points: " + model.points.size());
    }

    @Override
    public void onUpdateNavigationData(NavigationData data, String gpsStr) {
        NaviCarBean carBean = new NaviCarBean();
        carBean.rDis = data.getDistanceToNextRoad();
        carBean.turnDirection = data.getTurnDirection();
        carBean.mLimitSpeed = data.getLimitSpeed();
        carBean.mLeftDistance = data.getLeftDistance();
        // Read once into a local, so a concurrent release cannot null the model between the check
        // and its use.
        NaviTrafficModel model = trafficModel;
        if (model != null && !model.upcomingLights.isEmpty()) {
            // The bean shares the model's list rather than a copy, so later updateNextTraffic
            // calls also change what the bean holds.
            carBean.nextTrafficLights = model.upcomingLights;
            carBean.nextTrafficLight = model.upcomingLights.get(0);
            // Runs after the distance, turn and limit fields are set, since it is handed the whole
            // bean. It writes turnAction onto the first element of the model's own list.
            carBean.nextTrafficLight.turnAction = NaviUtils.getTurnActionByNavi(carBean);
        }
        // Each update replaces the stored bean. With no route or no upcoming lights, the light
        // fields keep their defaults.
        DataStoreModel.getInstance().setNavCarInfo(carBean);
    }

    /**
     * @param code index of the route point the car is attached to
     */
    @Override
    public void onUpdateAttachedLocation(int code) {
        NaviTrafficModel model = trafficModel;
        if (model != null) {
            // The index is forwarded unchanged; without a route the update is dropped.
            model.updateNextTraffic(code);
        }
    }

    @Override
    public void release() {
        trafficModel = null;
        polyLineInfo = null;
        // Also clears the published bean, so DataStoreModel readers get null instead of stale
        // route data.
        DataStoreModel.getInstance().setNavCarInfo(null);
    }
}
