/*
 * Holds one region entry parsed from JSON. The annotated fields take their values from the keys
 * named in @SerializedName, while polyPoints, isPassed and id have no annotation, so Gson matches
 * them by their own field names or they are filled through their setters. Every accessor reads or
 * writes its field directly, and the arrays are stored and returned as the same reference.
 */
package com.tencent.v2xlib.bean.region;

import com.google.gson.annotations.SerializedName;
import com.tencent.v2xlib.bean.vehicle.LatLng;

public class RegionInfo {
    @SerializedName("start_route_index")
    private int[] routeIndex;
    @SerializedName("regionname")
    private String regionName;
    @SerializedName("apiserver")
    private String apiServer;
    @SerializedName("webserver")
    private String webServer;
    @SerializedName("polygon")
    private String polygon;
    /**
     * Kept apart from the polygon string; nothing in this class derives one from the other.
     */
    private LatLng[] polyPoints;
    private boolean isPassed;

    private int id;


    public RegionInfo() {
    }

    public String getApiServer() {
        return apiServer;
    }

    public int getId() {
        return id;
    }

    public LatLng[] getPolyPoints() {
        return polyPoints;
    }

    public String getPolygon() {
        return polygon;
    }

    public String getRegionName() {
        return regionName;
    }

    public int[] getRouteIndex() {
        return routeIndex;
    }

    public String getWebServer() {
        return webServer;
    }


    public boolean isPassed() {
        return isPassed;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public void setPolyPoints(LatLng[] polyPoints) {
        this.polyPoints = polyPoints;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRouteIndex(int[] routeIndex) {
        this.routeIndex = routeIndex;
    }

    public void setWebServer(String webServer) {
        this.webServer = webServer;
    }

}
