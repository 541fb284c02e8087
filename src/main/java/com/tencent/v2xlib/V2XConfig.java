/*
 * Static entry points let the host app configure the library by writing straight into the shared
 * Config fields. Most setters store the value as given. The URL setters reduce input to scheme,
 * host and explicit port. setControlServerURL also derives the server version code from the path.
 * setNavPassedRegions parses a JSON region response into RegionSwitcher's shared state under a
 * lock. Because the values are static, a later call overwrites an earlier one, and the last setter
 * called wins.
 */
package com.tencent.v2xlib;

import util.RegionResultType;

import util.RegionSwitcher;

import app.v2x.websocket.V2xWsManager;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ilog.ILoggerWriter;
import com.tencent.ilog.Logger;
import com.tencent.ilog.LoggerHelper;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.V2xConstants;
import com.tencent.v2xlib.bean.region.RegionInfo;
import com.tencent.v2xlib.bean.region.RegionResult;
import com.tencent.v2xlib.login.V2xAnonymousHelp;

import java.util.Arrays;
import java.util.List;

public class V2XConfig {

    private static final String TAG = "V2XConfig";

    /**
     * 设置控制服务器的url
     */
    public static boolean setControlServerURL(String url) {
        // Empty input or any scheme other than http or https returns false and leaves Config
        // untouched.
        if (TextUtils.isEmpty(url)
                || (!url.startsWith("http://")
                && !url.startsWith("https://"))) {
            return false;
        }
        
        // 处理正常格式的url
        Uri uri = Uri.parse(url);
        int port = uri.getPort();
        // A URL without an explicit port gets its scheme's default. An https address with no port
        // yields a base ending in ":443", and an http one yields ":80".
        if (port == -1) {
            if (url.startsWith("https://")) {
                port = 443;
            } else {
                port = 80;
            }
        }

        // Only scheme, host and port are kept; any path and query are dropped from the stored
        // base.
        String baseUrl = new StringBuilder(uri.getScheme()).append("://")
                .append(uri.getHost()).append(":")
                .append(port).toString();
        Config.BASE_CONTRON_URL = baseUrl;
        List<String> pathSegments = uri.getPathSegments();
        // A URL with no path selects version code 2. A path whose first segment is exactly "api"
        // selects version code 1, and any other first segment selects code 2. This overwrites any
        // value set earlier through setServerVerCode.
        if (pathSegments == null || pathSegments.isEmpty()) {
            Config.SERVER_VER_CODE = V2xConstants.SERVER_VER_CODE_2;
        } else {
            Config.SERVER_VER_CODE = TextUtils.equals("api", pathSegments.get(0))
                    ? V2xConstants.SERVER_VER_CODE_1 : V2xConstants.SERVER_VER_CODE_2;
        }
        Logger.debug(TAG, "setControlServerURL :" + baseUrl + " verCode:" + Config.SERVER_VER_CODE);
        return true;
    }

    /**
     * 设置日志打印
     */
    public static void setIsLog(boolean isLog) {
        Config.IS_LOG = isLog;
    }

    /**
     * 设置车型
     *
     * @param type 车型
     */
    public static void setCarType(int type) {
        Config.SET_CAR_TYPE = type;
    }

    /**
     * 设置碰撞类型
     */
    public static void setCollisionType(int type) {
        Logger.debug(TAG, "setCollisionType :" + type);
        // The new type is written before the shared websocket manager is released, so any code
        // reading Config.WS_TYPE after the release sees the new value.
        Config.WS_TYPE = type;
        V2xWsManager.InstanceHolder.INSTANCE.release();
    }

    /**
     * 设置是否使用机器上报的GPS
     */
    public static void setUseCustomGps(boolean isUse) {
        Logger.debug(TAG, "setUseCustomGps :" + isUse);
        Config.IS_USE_CUSTOM_GPS = isUse;
    }

    /**
     * 设置是否是仿真
     */
    public static void setIsSimulator(boolean isSimulator) {
        Config.IS_SIMULATOR = isSimulator;
    }

    /**
     * 是否开启前台service
     */
    public static void setForegroundService(boolean isForeground) {
        Config.IS_FOREGROUND_SERVICE = isForeground;
    }

    /**
     * 设置匿名用户信息
     */
    public static void setAnonymousUser(String openId, String carId) {
        Logger.debug(TAG, "setAnonymousUser");
        V2xAnonymousHelp.getInstance().setAnonymousUserInfo(openId, carId);
    }

    /**
     * 设置是否自动切换区域
     */
    public static void setAutoSwitchRegion(boolean isSwitch) {
        Logger.debug(TAG, "setAutoSwitchRegion :" + isSwitch);
        Config.AUTO_SWITCH_REGION = isSwitch;
    }

    /**
     * 设置导航经过的区域
     */
    public static int setNavPassedRegions(String regionStr) {
        // Locking on RegionSwitcher.class serialises concurrent calls, so one call's reset cannot
        // interleave with another's store.
        synchronized (RegionSwitcher.class) {
            // Both lists are cleared first. Empty input, a failed response or an exception
            // therefore leaves no regions from the previous route.
            RegionSwitcher.routeRegions = null;
            RegionSwitcher.regionInfos = null;
            if (TextUtils.isEmpty(regionStr)) {
                Logger.error("\u3007oO", "setNavRegionInfos regionStr is null");
                return -1;
            }
            try {
                // Gson builds a BaseNetRet whose data is typed through RegionResultType. A
                // response counts as successful when code is 0 or isSuccess returns true.
                BaseNetRet ret = new Gson().fromJson(regionStr, new RegionResultType().getType());
                String msg;
                if (ret != null && (ret.code == 0 || ret.isSuccess())) {
                    RegionInfo[] regions = ((RegionResult) ret.data).getRegions();
                    // An empty region array returns 0 and not -1. The caller can tell "parsed, but
                    // no regions" apart from input that failed, which returns -1.
                    if (regions == null || regions.length == 0) {
                        Logger.error("\u3007oO", "setNavRegionInfos fail regions is null");
                        return 0;
                    }
                    RegionSwitcher.regionInfos = Arrays.asList(regions);
                    RegionSwitcher.parseRegionPolygons(RegionSwitcher.regionInfos);
                    // The flag is set only after the list is stored and parseRegionPolygons has run.
                    RegionSwitcher.hasNavRegions.set(true);
                    msg = "setNavRegionInfos success size : " + RegionSwitcher.regionInfos.size();
                } else {
                    msg = "setNavRegionInfos fail \uff1a" + regionStr;
                }
                Logger.error("\u3007oO", msg);
            } catch (Exception e) {
                Logger.error("\u3007oO", "setNavRegionInfos exception :" + e);
                return -1;
            }
            // 解析失败时区域列表仍为空
            if (RegionSwitcher.regionInfos == null) {
                return -1;
            }
            return RegionSwitcher.regionInfos.size();
        }
    }

    /**
     * 设置是否开启车道级定位
     */
    public static void setLaneLocationEnable(boolean enable) {
        Config.LANE_LOCATION_ENABLE = enable;
    }

    /**
     * 设置是否开启上报wgs84数据
     */
    public static void setPostTypeWgs84(boolean postTypeWgs84) {
        Config.IS_POST_TYPE_WGS84 = postTypeWgs84;
    }

    /**
     * 设置打印的代理类
     */
    public static boolean setLoggerWriterStrategy(ILoggerWriter iLoggerWriter) {
        // The result is whatever LoggerHelper reports for accepting the writer.
        return LoggerHelper.setLoggerWriterStrategy(iLoggerWriter);
    }

    /**
     * 设置网页url
     */
    public static boolean setWebServerUrl(String webUrl) {
        // Uses the same port defaulting as setControlServerURL but skips its scheme check, and
        // always returns true. The log records the raw URL, not the reduced base.
        Uri uri = Uri.parse(webUrl);
        int port = uri.getPort();
        if (port == -1) {
            if (webUrl.startsWith("https://")) {
                port = 443;
            } else {
                port = 80;
            }
        }

        String baseUrl = new StringBuilder(uri.getScheme()).append("://")
                .append(uri.getHost()).append(":")
                .append(port).toString();
        Config.BASE_WEB_URL = baseUrl;
        Logger.debug(TAG, "setWebUrl :" + webUrl);
        return true;
    }

    @Deprecated
    public static void setServerVerCode(int verCode) {
        // Only the two known codes are accepted. Any other value is logged and ignored, keeping
        // the current code.
        if (verCode == V2xConstants.SERVER_VER_CODE_1 || verCode == V2xConstants.SERVER_VER_CODE_2) {
            Config.SERVER_VER_CODE = verCode;
            return;
        }
        Logger.error(TAG, "setServerVerCode error! verCode:" + verCode);
    }

    public static int getServerVerCode() {
        return Config.SERVER_VER_CODE;
    }

    /**
     * 设置请求车辆信息的间隔时间
     */
    public static void setRequestTimer(long timer) {
        Config.UPDATE_CAR_INFO_TIMER = timer;
    }

    public static void setUpdateServerTimer(long timer) {
        Config.GET_SERVER_TIMER = timer;
    }

    /**
     * 测试环境url
     */
    public static void setTestServerURL(String testUrl) {
        String url = testUrl;
        // A null or empty URL is stored unchanged. Any other value is reduced to scheme, host and
        // port.
        if (!TextUtils.isEmpty(testUrl)) {
            Uri uri = Uri.parse(testUrl);
            int port = uri.getPort();
            if (port == -1) {
                // A missing port becomes the scheme's own: 443 for https, else 80.
                port = testUrl.startsWith("https://") ? 443 : 80;
            }

            url = new StringBuilder(uri.getScheme()).append("://")
                    .append(uri.getHost()).append(":").append(port).toString();
        }
        Config.URL_TESTSERVER = url;
        Logger.debug(TAG, "setTestServerURL :" + Config.URL_TESTSERVER);
    }

    /**
     * 设置NTP的url
     */
    public static void setNtpUrl(String ntpUrl) {
        Logger.debug(TAG, "setNtpUrl :" + ntpUrl);
        // Stored exactly as given, with no port or scheme handling.
        Config.NTP_TEST_URL = ntpUrl;
    }

    /**
     * 开启高精度定位
     */
    public static void setHighPrecisionGpsEnable(String enable) {
        // The flag is kept as a String, not parsed into a boolean.
        Config.HPGPS_ENABLE = enable;
    }

    /**
     * 本地终端参与计算
     */
    public static boolean setLocalCompute(boolean enable) {
        Logger.debug(TAG, "setLocalCompute :" + enable);
        // Enabling is refused: it returns false and leaves Config unchanged. Only disabling is
        // stored, and it returns true.
        if (enable) {
            // 本地计算已屏蔽
            return false;
        }

        Config.IS_LOCAL_COMPUTE_CAPACITY = enable;
        return true;
    }

    /**
     * 测试OBU能力
     *
     * @param url 测试地址
     */
    public static void setLocalObuTestUrl(String url) {
        Config.URL_OBU_TEST = url;
    }

    /**
     * OBU同时连接移动数据网络与OBU直连网络
     *
     * @param isMulti true支持    false 不支持
     */
    public static void enableMultiCon(boolean isMulti) {
        Logger.debug(TAG, "enableMultiCon :" + isMulti);
        Config.isSupportObuAndNet = isMulti;
    }

    /**
     * 设置是否发送GPS02
     *
     * @param isSendGps02 true 发送   false 不发送
     */
    public static void setSendGps02(boolean isSendGps02) {
        Logger.debug(TAG, "setSendGps02 :" + isSendGps02);
        Config.IS_SEND_GPS_02 = isSendGps02;
    }
}
