package com.tencent.v2xlib.bean.collision;

/**
 * One collision warning from the server (type 1 message). Codes follow V2xConstants: coltype,
 * objtype, orientation, flag and level; distance is in metres.
 */
public class CollisionData {
    public int coltype;
    public int objtype;
    public int orientation;
    public int flag;
    public int level;
    public double distance;
}
