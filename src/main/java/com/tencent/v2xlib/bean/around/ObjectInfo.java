/*
 * Mutable record for one object near the vehicle: position, heading, speed, an integer object
 * type, a string id, road, section and lane ids, and an optional Collision. The fields are public
 * and also reachable through getters and setters, and both paths read and write the same fields.
 */
package com.tencent.v2xlib.bean.around;

public class ObjectInfo {

    /**
     * Five doubles declared in one statement, all starting at 0.0; nothing here fixes their units
     * or coordinate frame.
     */
    public double x,y,z,head,speed;
    public int objtype;
    public String sid;
    public int roadId ;
    public int secId;
    public int laneId;
    /**
     * Null until setCollision or a direct assignment fills it.
     */
    public Collision collision;


    public Collision getCollision() {
        return collision;
    }

    public double getHead() {
        return head;
    }

    public int getLaneId() {
        return laneId;
    }

    public int getObjtype() {
        return objtype;
    }

    public int getRoadId() {
        return roadId;
    }

    public int getSecId() {
        return secId;
    }

    public String getSid() {
        return sid;
    }

    public double getSpeed() {
        return speed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setCollision(Collision collision) {
        this.collision = collision;
    }

    public void setHead(double head) {
        this.head = head;
    }

    public void setLaneId(int laneId) {
        this.laneId = laneId;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null sid or collision prints as the text null
        // instead of throwing. The collision is rendered by its own toString.
        return "ObjectInfo{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", head=" + head +
                ", speed=" + speed +
                ", objtype=" + objtype +
                ", sid='" + sid + '\'' +
                ", roadId=" + roadId +
                ", secId=" + secId +
                ", laneId=" + laneId +
                ", collision=" + collision +
                '}';
    }
}
