/*
 * Immutable collision value: all four fields are set once in the constructor and read through
 * getters only. The codes are stored as plain ints, with no check that they fall within
 * V2xConstants' range. distance keeps whatever unit the sender used.
 */
package com.tencent.v2xlib.bean.around;

/**
 * Collision carried by an around object. Codes follow V2xConstants; distance is in metres.
 */
public class Collision {
    private int coltype;
    private int level;
    private int orientation;
    private double distance;

    public Collision(int coltype, int level, int orientation, double distance) {
        this.coltype = coltype;
        this.level = level;
        this.orientation = orientation;
        this.distance = distance;
    }

    public int getColtype() {
        return coltype;
    }

    public int getLevel() {
        return level;
    }

    public int getOrientation() {
        return orientation;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * One-line dump of all four fields, for logging.
     */
    @Override
    public String toString() {
        return "Collision{coltype=" + coltype + ", level=" + level + ", orientation=" + orientation
                + ", distance=" + distance + '}';
    }
}
