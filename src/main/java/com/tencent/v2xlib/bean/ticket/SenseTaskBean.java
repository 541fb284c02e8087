/*
 * Describes one task by a remark and a track condition, with optional start and end time strings
 * and an integer track type.
 */
package com.tencent.v2xlib.bean.ticket;

public class SenseTaskBean {

    private String endTime;
    private String remark;
    private String startTime;
    private String trackCondition;
    private int trackType;

    /**
     * Sets trackType to 1 for every new instance; startTime and endTime stay null until their
     * setters run, and setTrackType can replace the 1 afterwards.
     */
    public SenseTaskBean(String remark, String trackCondition) {
        this.remark = remark;
        this.trackCondition = trackCondition;
        trackType=1;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTrackCondition() {
        return trackCondition;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTrackCondition(String trackCondition) {
        this.trackCondition = trackCondition;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }
}
