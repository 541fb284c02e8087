/*
 * Plain record of one point event's details: position, heading, type, source, speed, lanes, road
 * section id, object url, address and two time strings. Each is reachable as a public field and
 * through a getter and setter, and no accessor validates or converts anything.
 */
package com.tencent.v2xlib.bean.point;

import java.util.Arrays;

public class PointDetailInfo {
    public String id;
    public double lat;
    public double lng;
    public double heading;
    /**
     * type is held as a String here, while PointEventInfo keeps its type as an int objType.
     */
    public String type;
    public int source;
    public String description;
    public int speed;
    /**
     * setLane stores the caller's array and getLane hands back that same array, so a change made
     * through either side shows in this object.
     */
    public int[] lane;
    /**
     * road_sid and pub_obj_url carry no SerializedName, so a Gson mapping would use these exact
     * snake_case names.
     */
    public String road_sid;
    public String pub_obj_url;
    public String address;
    /**
     * ctime and etime stay raw strings with no parsing here, so any format check falls to whoever
     * reads them.
     */
    public String ctime;
    public String etime;

    public String getAddress() {
        return address;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDescription() {
        return description;
    }

    public String getEtime() {
        return etime;
    }

    public double getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public int[] getLane() {
        return lane;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPub_obj_url() {
        return pub_obj_url;
    }

    public String getRoad_sid() {
        return road_sid;
    }

    public int getSource() {
        return source;
    }

    public int getSpeed() {
        return speed;
    }

    public String getType() {
        return type;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCtime(final String ctime) {
        this.ctime = ctime;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEtime(final String etime) {
        this.etime = etime;
    }

    public void setHeading(final double heading) {
        this.heading = heading;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLane(final int[] lane) {
        this.lane = lane;
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setLng(final double lng) {
        this.lng = lng;
    }

    public void setPub_obj_url(final String pub_obj_url) {
        this.pub_obj_url = pub_obj_url;
    }

    public void setRoad_sid(final String road_sid) {
        this.road_sid = road_sid;
    }

    public void setSource(final int source) {
        this.source = source;
    }

    public void setSpeed(final int speed) {
        this.speed = speed;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // lane goes through Arrays.toString so its elements print, and a null array prints as
        // null. String fields are wrapped in single quotes.
        return
          "PointDetailInfo{" +
            "id='" + id + '\'' +
            ", lat=" + lat +
            ", lng=" + lng +
            ", heading=" + heading +
            ", type='" + type + '\'' +
            ", source=" + source +
            ", description='" + description + '\'' +
            ", speed=" + speed +
            ", lane=" + Arrays.toString(lane) +
            ", road_sid='" + road_sid + '\'' +
            ", pub_obj_url='" + pub_obj_url + '\'' +
            ", address='" + address + '\'' +
            ", ctime='" + ctime + '\'' +
            ", etime='" + etime + '\'' +
            '}';
    }
}
