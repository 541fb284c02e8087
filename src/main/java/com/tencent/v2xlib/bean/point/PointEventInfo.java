/*
 * Gson model of one point event in a reported event list. Each field maps to a capitalized JSON
 * key except highlight, which uses a lowercase key, and each is reachable as a public field and
 * through a getter and setter.
 */
package com.tencent.v2xlib.bean.point;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 点事件列表上报的点事件
 */
public class PointEventInfo {
    @SerializedName("Lat")
    public double lat; //纬度
    @SerializedName("Lng")
    public double lng; //经度
    /**
     * Optional values such as Ele, Speed and Heading are primitives, so a missing key leaves 0,
     * which cannot be told apart from a real zero.
     */
    @SerializedName("Ele")
    public double ele; //海拔，可空
    @SerializedName("SID")
    public String sid; //事件ID
    @SerializedName("DevNo")
    public String devNo; //发送设备唯一ID
    /**
     * time stays a raw string, so no date parsing or format check happens on read or write.
     */
    @SerializedName("Time")
    public String time; //点事件触发时间，可空
    @SerializedName("ObjType")
    public int objType; //事件类型
    @SerializedName("Speed")
    public int speed; //车速，可空
    @SerializedName("Heading")
    public double heading; //航向角，可空
    @SerializedName("RoadSID")
    public String roadSid; //区段ID
    /**
     * Start and end lanes are separate ints, and nothing checks that the start is at most the end.
     */
    @SerializedName("StartLaneId")
    public int startLaneId; //起始车道
    @SerializedName("EndLaneId")
    public int endLaneId; //结束车道
    @SerializedName("Source")
    public int source; //事件来源
    /**
     * setXyz stores the caller's array and getXyz returns that same array, so edits through either
     * one reach this object. No length check is made on it.
     */
    @SerializedName("XYZ")
    public double[] xyz; //3D坐标系下的坐标
    /**
     * dis and highlight also carry SerializedName keys, so Gson reads and writes them just like
     * the reported fields.
     */
    @SerializedName("Dis")
    public double dis; //距离
    @SerializedName("highlight")
    public boolean highlight; //是否高亮

    public String getDevNo() {
        return devNo;
    }

    public double getDis() {
        return dis;
    }

    public double getEle() {
        return ele;
    }

    public int getEndLaneId() {
        return endLaneId;
    }

    public double getHeading() {
        return heading;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getObjType() {
        return objType;
    }

    public String getRoadSid() {
        return roadSid;
    }

    public String getSid() {
        return sid;
    }

    public int getSource() {
        return source;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStartLaneId() {
        return startLaneId;
    }

    public String getTime() {
        return time;
    }

    public double[] getXyz() {
        return xyz;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setDevNo(final String devNo) {
        this.devNo = devNo;
    }

    public void setDis(final double dis) {
        this.dis = dis;
    }

    public void setEle(final double ele) {
        this.ele = ele;
    }

    public void setEndLaneId(final int endLaneId) {
        this.endLaneId = endLaneId;
    }

    public void setHeading(final double heading) {
        this.heading = heading;
    }

    public void setHighlight(final boolean highlight) {
        this.highlight = highlight;
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setLng(final double lng) {
        this.lng = lng;
    }

    public void setObjType(final int objType) {
        this.objType = objType;
    }

    public void setRoadSid(final String roadSid) {
        this.roadSid = roadSid;
    }

    public void setSid(final String sid) {
        this.sid = sid;
    }

    public void setSource(final int source) {
        this.source = source;
    }

    public void setSpeed(final int speed) {
        this.speed = speed;
    }

    public void setStartLaneId(final int startLaneId) {
        this.startLaneId = startLaneId;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public void setXyz(final double[] xyz) {
        this.xyz = xyz;
    }

    /**
     * Labels the output PointEvent rather than the class name. xyz goes through Arrays.toString so
     * its values show, and a null array prints as null.
     */
    @Override
    public String toString() {
        return
          "PointEvent{" +
            "lat=" + lat +
            ", lng=" + lng +
            ", ele=" + ele +
            ", sid='" + sid + '\'' +
            ", devNo='" + devNo + '\'' +
            ", time='" + time + '\'' +
            ", objType=" + objType +
            ", speed=" + speed +
            ", heading=" + heading +
            ", roadSid='" + roadSid + '\'' +
            ", startLaneId=" + startLaneId +
            ", endLaneId=" + endLaneId +
            ", source=" + source +
            ", xyz=" + Arrays.toString(xyz) +
            ", dis=" + dis +
            ", highlight=" + highlight +
            '}';
    }
}
