/*
 * Plain coordinate holder for one traffic light on a navigation route, with turn data attached.
 */
package com.tencent.v2xlib.bean.nvi;

/**
 * 导航路线上的交通灯坐标点
 */
public class NavTraLightInfo {

  public double mLatitude;
  public double mLongitude;
  public int turnAction;
  /**
   * transient keeps this field and pointIndex out of Gson and Java serialization, so both are zero
   * after deserialization.
   */
  public transient int navTurnDirection; //NavConstant.NavTurnDirection
  public transient int pointIndex;  //@see com.tencent.map.navi.data.NaviPoint.type = 2的时候的index

  public NavTraLightInfo() {}

  public NavTraLightInfo (double mLatitude, double mLongitude) {
    this.mLatitude = mLatitude;
    this.mLongitude = mLongitude;
  }
}
