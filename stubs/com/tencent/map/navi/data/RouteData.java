package com.tencent.map.navi.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the navigation SDK's route: its id, points, segments and traffic lights.
 */
public class RouteData {
    private final String routeId;
    private final ArrayList<LatLng> routePoints;
    private final ArrayList<RouteSegment> segments;
    private final ArrayList<TrafficLight> trafficLights;

    public RouteData(String routeId, ArrayList<LatLng> routePoints, ArrayList<RouteSegment> segments,
                     ArrayList<TrafficLight> trafficLights) {
        this.routeId = routeId;
        this.routePoints = routePoints;
        this.segments = segments;
        this.trafficLights = trafficLights;
    }

    public String getRouteId() {
        return routeId;
    }

    public ArrayList<LatLng> getRoutePoints() {
        return routePoints;
    }

    public ArrayList<RouteSegment> getSegments() {
        return segments;
    }

    public ArrayList<TrafficLight> getTrafficLights() {
        return trafficLights;
    }
}
