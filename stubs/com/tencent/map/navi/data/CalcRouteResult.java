// Stand-in for the navigation SDK's CalcRouteResult data: the code only passes it along.
package com.tencent.map.navi.data;

public class CalcRouteResult {
}
