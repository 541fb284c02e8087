/*
 * Typed snapshot of the surroundings: the ego vehicle as MainCarInfo, other objects as ObjectInfo,
 * extra entries, a guide line and a server timestamp, all read and written through getters and
 * setters. Unlike AroundStruct, which keeps cars as untyped lists, this class holds typed objects.
 */
package com.tencent.v2xlib.bean.around;

import java.util.List;

public class AroundData {

    /**
     * Sets only the ego car and the other objects, and keeps the given list by reference. The
     * timestamp stays 0, and the extras and guide line stay null until their setters run.
     */
    public AroundData(MainCarInfo mainCar, List<ObjectInfo> otherObjs) {
        this.mainCar = mainCar;
        this.otherObjs = otherObjs;
    }

    private long serverTimestamp;
    private MainCarInfo mainCar ;
    private List<ObjectInfo> otherObjs;
    private List<ExtraBean> extraInfos;
    private GuideLine guideLine;



    public List<ExtraBean> getExtraInfos() {
        return extraInfos;
    }

    public GuideLine getGuideLine() {
        return guideLine;
    }

    public MainCarInfo getMainCar() {
        return mainCar;
    }

    public List<ObjectInfo> getOtherObjs() {
        return otherObjs;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setExtraInfos(List<ExtraBean> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public void setGuideLine(GuideLine guideLine) {
        this.guideLine = guideLine;
    }

    public void setMainCar(MainCarInfo mainCar) {
        this.mainCar = mainCar;
    }

    public void setOtherObjs(List<ObjectInfo> otherObjs) {
        this.otherObjs = otherObjs;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

}
