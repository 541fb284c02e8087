// Stand-in for the navigation SDK's RouteTrafficStatus data: the code only passes it along.
package com.tencent.map.navi.data;

public class RouteTrafficStatus {
}
