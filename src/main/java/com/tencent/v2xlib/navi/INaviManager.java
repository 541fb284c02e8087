/*
 * Declares navigation hooks: initialize from route data, receive navigation and attached-location
 * updates, post the route path, then release.
 */
package com.tencent.v2xlib.navi;

import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.v2xbase.bean.BaseNetRet;

public interface INaviManager {

    BaseNetRet postNaviRoutPath();

    void initNaviData(RouteData routeData);

    void onUpdateNavigationData(NavigationData data, String gpsStr);

    void onUpdateAttachedLocation(int code);

    void release();

}
