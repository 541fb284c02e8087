package com.valdanix.westlink.tools.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;

/**
 * The app's stored settings and login details, in the preference file "westlink_config".
 */
public class BasePfConfig {
    private final SharedPreferences pf;

    public BasePfConfig(Context context) {
        pf = context.getSharedPreferences("westlink_config", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        pf.edit().putString(key, value).apply();
    }

    public void setKey(String key) {
        put("key", key);
    }

    public String getCarOpenId() {
        return pf.getString("carOpenId", "");
    }

    public void setCarOpenId(String carOpenId) {
        put("carOpenId", carOpenId);
    }

    public String getCarTypeId() {
        return pf.getString("carTypeId", "");
    }

    public void setCarTypeId(String carTypeId) {
        put("carTypeId", carTypeId);
    }

    public void setLoginType(String loginType) {
        put("loginType", loginType);
    }

    public void setLoginWeiXinData(String loginWeiXinData) {
        put("loginWeiXinData", loginWeiXinData);
    }

    public void setWeixin(String weixin) {
        put("weixin", weixin);
    }

    public void setWeixinNickName(String weixinNickName) {
        put("weixinNickName", weixinNickName);
    }

    /**
     * Speak warnings; on unless turned off.
     */
    public boolean getIsVoice() {
        return pf.getBoolean("isVoice", true);
    }

    /**
     * Upload this car's GPS positions; on unless turned off.
     */
    public boolean getIsLocation() {
        return pf.getBoolean("isLocation", true);
    }

    /**
     * Play pushed videos over the mobile network; off unless allowed.
     */
    public boolean getIsNetwork() {
        return pf.getBoolean("isNetwork", false);
    }

    /**
     * Show the wrong-warning report panel on the navigation screen; on unless turned off.
     */
    public boolean getErrWarnUpload() {
        return pf.getBoolean("errWarnUpload", true);
    }

    /**
     * Map orientation; car heading up unless chosen otherwise.
     */
    public NaviMode getNaviMode() {
        return NaviMode.valueOf(pf.getString("naviMode", NaviMode.MODE_3DCAR_TOWARDS_UP.name()));
    }

    public void setNaviMode(NaviMode naviMode) {
        put("naviMode", naviMode.name());
    }

    /**
     * Map style; following the time of day unless chosen otherwise.
     */
    public DayNightMode getDayNightMode() {
        return DayNightMode.valueOf(pf.getString("dayNightMode", DayNightMode.AUTO_MODE.name()));
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        put("dayNightMode", dayNightMode.name());
    }
}
