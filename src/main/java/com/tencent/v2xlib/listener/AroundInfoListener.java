package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.ntp.TdInfo;

public interface AroundInfoListener {

    /**
     * 周边车辆信息
     *
     * @param aroundCarList 周边车辆
     * @param mSid          当前SID
     */
    void onAroundData(AroundData aroundCarList, String mSid);

    /**
     * 召测info
     *
     * @param td NTP信息
     */
    default void onTdInfo(TdInfo[] td) {

    }

    /**
     * This default does nothing, so implementers override it only if they need the perceptual and
     * TD region flags.
     */
    default void onPerceptualRegion(boolean isEnterPerceptual, boolean isEnterTD) {

    }
}
