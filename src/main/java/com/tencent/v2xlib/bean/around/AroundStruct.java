/*
 * Gson mapping of a surroundings message. Each field is bound to a capitalized JSON key by
 * @SerializedName, so a Java field can be renamed freely, but changing an annotation changes which
 * key is read. Cars arrive untyped: the ego car as one list and each other car as its own inner
 * list.
 */
package com.tencent.v2xlib.bean.around;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AroundStruct {

    @SerializedName("ServerTimestamp")
    private long serverTimestamp;
    @SerializedName("Format")
    private String format;
    /**
     * Gson fills untyped lists with its default types, so JSON numbers come back as Double and
     * nested objects as maps, and callers must cast each element themselves.
     */
    @SerializedName("MainCar")
    private List<Object> mainCar;
    @SerializedName("OtherCars")
    private List<List<Object>> otherObjs;
    @SerializedName("ExtraInfo")
    private List<ExtraBean> extraInfos;
    @SerializedName("Guide")
    private GuideLine guideLine;

    public List<ExtraBean> getExtraInfos() {
        return extraInfos;
    }

    public String getFormat() {
        return format;
    }

    public GuideLine getGuideLine() {
        return guideLine;
    }

    public List<Object> getMainCar() {
        return mainCar;
    }

    public List<List<Object>> getOtherObjs() {
        return otherObjs;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setExtraInfos(List<ExtraBean> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGuideLine(GuideLine guideLine) {
        this.guideLine = guideLine;
    }

    public void setMainCar(List<Object> mainCar) {
        this.mainCar = mainCar;
    }

    public void setOtherObjs(List<List<Object>> otherObjs) {
        this.otherObjs = otherObjs;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

}
