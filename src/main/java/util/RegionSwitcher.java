/*
 * Tracks which service region the vehicle is in and moves the client to that region's servers.
 * parseRegionPolygons decodes region polygons, isPointInPolygon tests coordinates against them,
 * needSwitch reports at most every five seconds whether the position left currentRegion, and
 * switchControlUrl then picks the matching region and repoints web, control and websocket
 * endpoints. All static state is guarded by the RegionSwitcher class monitor, used by the
 * synchronized methods and blocks alike.
 */
package util;

import android.text.TextUtils;
import android.util.SparseArray;

import app.v2x.websocket.V2xWsManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.login.LoginCacheInfo;
import com.tencent.v2xlib.bean.region.RegionInfo;
import com.tencent.v2xlib.bean.region.RegionRecord;
import com.tencent.v2xlib.bean.vehicle.LatLng;
import com.tencent.v2xlib.login.LoginManager;

import gps.filter.GpsFilter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import network.UrlUtils;

public class RegionSwitcher {
    /**
     * Raised when a check finds the position outside currentRegion, and cleared only by a
     * successful switch.
     */
    public static final AtomicBoolean outOfAreaFlag = new AtomicBoolean(false);
    // 是否设置了导航经过的区域
    public static final AtomicBoolean hasNavRegions = new AtomicBoolean(false);
    // 上次检查的时间
    public static long lastSwitchTime = 0L;
    // 区域数据
    public static List<RegionInfo> regionInfos;
    // 路径区域
    public static SparseArray<RegionRecord> routeRegions;
    // 地点提供者
    public static GpsFilter locationProvider;

    /**
     * Region whose polygon last contained the switch position; null after a switch finds none.
     */
    public static RegionInfo currentRegion;

    /**
     * 是否在当前服务器区域内
     */
    public static boolean isInCurServerArea(GPSInfo info) {
        synchronized (RegionSwitcher.class) {
            // A null argument falls back to the provider's latest fix.
            if (info == null && locationProvider != null) {
                info = locationProvider.getLatest();
            }
            if (currentRegion == null || info == null) {
                return false;
            }
            boolean isInRegion = isPointInPolygon(info.lat, info.lon, currentRegion.getPolyPoints());
            Logger.debug("〇oO", "isInCurServerArea: " + isInRegion);
            // compareAndSet only raises the flag; a position inside never clears it.
            outOfAreaFlag.compareAndSet(false, !isInRegion);
            return isInRegion;
        }
    }

    /**
     *  判断是否在多边形内
     * @param pointLat  测试点纬度
     * @param pointLng  测试点经度
     * @param region    多边形顶点
     * @return          结果
     */
    public static boolean isPointInPolygon(double pointLat, double pointLng, LatLng[] region) {
        synchronized (RegionSwitcher.class) {
            if (region == null || region.length == 0) {
                return false;
            }
            // Ray casting along latitude: each edge spanning the point's longitude and crossing
            // above it toggles inside. For a square with corners at 0 and 10 and point (5, 5),
            // edges at lat 0 and lat 10 span lng 5, only lat 10 is above, so one toggle gives
            // inside.
            boolean inside = false;
            // 前一个顶点
            int j = region.length - 1;
            for (int i = 0; i < region.length; i++) {
                final double lati = region[i].lat;
                final double lngi = region[i].lng;
                final double latj = region[j].lat;
                final double lngj = region[j].lng;
                // 点与顶点重合直接返回
                if ((lati == pointLat && lngi == pointLng) || (latj == pointLat && lngj == pointLng))
                    return true;
                // 测试点与当前边两端点经度相同
                if (pointLng == lngi && pointLng == lngj) {
                    return true;
                }
                // 仅取经度介于两端点之间的边
                if ((pointLng > lngi && pointLng < lngj) || (pointLng < lngi && pointLng > lngj)) {
                    // 求交点的纬度（由直线两点式方程转化而来）
                    final double intersectLat = lati + (latj - lati) / (lngj - lngi) * (pointLng - lngi);
                    // 如果测试点与交点重合则直接返回
                    if (intersectLat == pointLat || Math.abs(intersectLat - pointLat) < Double.MIN_VALUE ) return true;
                    // 仅取交点纬度大于测试点的边
                    if (intersectLat > pointLat) {
                        inside = !inside;
                    }
                }
                j = i;
            }
            return inside;
        }
    }

    public static synchronized boolean needSwitch(GPSInfo info) {
        // Calls within five seconds of the last accepted one return false without checking the
        // position.
        if (System.currentTimeMillis() - lastSwitchTime > 5000) {
            lastSwitchTime = System.currentTimeMillis();
        } else {
            return false;
        }
        // A raised flag short-circuits, so the polygon check is skipped until a switch clears it.
        return outOfAreaFlag.get() || !isInCurServerArea(info);
    }

    public static void switchControlUrl(double lat, double lng) {
        synchronized (RegionSwitcher.class) {
            Logger.debug("〇oO", "autoSwitchControlUrl :" + lat + " - " + lng);
            // The switch always runs, and a raised flag is cleared only when it succeeds.
            outOfAreaFlag.compareAndSet(true, !switchControlUrlV2(lat, lng));
        }
    }

    /**
     * 根据坐标点计算当前所在服务范围 并根据这个记录更换对应的服务器
     */
    private static boolean switchControlUrlV2(double lat, double lng) {
        if (lat == 0 || lng == 0) {
            Logger.error("〇oO", "switchControlUrlV2 lat,lnt 0 ");
            return false;
        }
        RegionInfo info = null;
        synchronized (RegionSwitcher.class) {
            // Regions are tried in list order, and the first containing polygon wins.
            if (regionInfos != null && regionInfos.size() != 0) {
                for (RegionInfo info1 : regionInfos) {
                    if (isPointInPolygon(lat, lng, info1.getPolyPoints())) {
                        info = info1;
                        break;
                    }
                }
            }
        }
        currentRegion = info;
        if (info != null) {
            Logger.debug("〇oO", "switchControlUrlV2  destName:" +
                    currentRegion.getRegionName() + " - " + currentRegion.getApiServer());
        } else {
            // Outside every region the websocket is released and currentRegion stays null.
            V2xWsManager.InstanceHolder.INSTANCE.release();
            return false;
        }
        // Endpoints change only when the matched region's API server differs from the current
        // control URL.
        if (!TextUtils.equals(Config.BASE_CONTRON_URL, currentRegion.getApiServer())) {
            V2XConfig.setWebServerUrl(currentRegion.getWebServer());
            LoginCacheInfo cacheInfo = LoginManager.getInstance().getLoginCacheInfo();
            if (cacheInfo != null
                    && !TextUtils.equals(cacheInfo.getServerUrl(), currentRegion.getApiServer())) {
                // A cached login tied to another server URL is cleared.
                LoginManager.getInstance().cleanLocalLoginInfo();
            }
            // The old connection is released before the control URL changes and the new connection
            // opens.
            V2xWsManager.InstanceHolder.INSTANCE.release();
            V2XConfig.setControlServerURL(currentRegion.getApiServer());
            V2xWsManager.InstanceHolder.INSTANCE.connectWsServerV2(UrlUtils.getUrlWithoutScheme(), 0L);
        }
        return true;
    }

    /**
     * 设置位置提供者
     */
    public static synchronized void setLocationProvider(GpsFilter gpsFilter) {
        locationProvider = gpsFilter;
    }

    public static synchronized void parseRegionPolygons(List<RegionInfo> list) {
        if (list == null || list.size() == 0) {
            Logger.error("〇oO", "phraseRegionsPolygon is null");
            return;
        }
        // Rebuilt on each non-empty call; a route index shared by several regions keeps the last
        // region's record.
        routeRegions = new SparseArray<>();
        for (RegionInfo info : list) {
            if (info.getRouteIndex() != null) {
                for (int index : info.getRouteIndex()) {
                    routeRegions.put(index, new RegionRecord(info.getId(), false));
                }
            }
            if (!TextUtils.isEmpty(info.getPolygon())) {
                // Polygon JSON is decoded into vertices once here, so point tests work on arrays.
                info.setPolyPoints(new Gson().fromJson(info.getPolygon(), (new TypeToken<LatLng[]>() {}).getType()));
            }
        }
    }
}
