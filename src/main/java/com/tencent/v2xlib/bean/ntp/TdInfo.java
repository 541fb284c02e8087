/*
 * Gson record of one timing measurement: a stage type, a processing time, a delay time and a
 * sensor time id. Each is exposed both as a public field and through a getter and setter.
 */
package com.tencent.v2xlib.bean.ntp;

import com.google.gson.annotations.SerializedName;

public class TdInfo {
    /**
     * The four TYPE constants are the values meant for type, but nothing here checks that type
     * holds one of them. A missing Type key leaves it at 0.
     */
    public static final int TYPE_EDGE = 1;
    public static final int TYPE_V2X = 2;
    public static final int TYPE_API = 3;
    public static final int TYPE_APP = 4;
    @SerializedName("Type")
    public int type;
    @SerializedName("ProcessTime")
    public long processTime;
    @SerializedName("DelayTime")
    public long delayTime;
    @SerializedName("SensorTimeId")
    public long sensorTimeId;

    public long getDelayTime() {
        return delayTime;
    }

    public long getProcessTime() {
        return processTime;
    }

    public long getSensorTimeId() {
        return sensorTimeId;
    }

    public int getType() {
        return type;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public void setSensorTimeId(long sensorTimeId) {
        this.sensorTimeId = sensorTimeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints all four fields in declaration order for logging.
     */
    @Override
    public String toString() {
        return
          "TdInfo{" +
            "type=" + type +
            "，processTime=" + processTime +
            ", delayTime=" + delayTime +
            ", sensorTimeId=" + sensorTimeId +
            '}';
    }
}
