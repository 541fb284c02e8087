/*
 * Snapshot of vehicle navigation state held in public fields: distances, turn icons, the speed
 * limit and upcoming traffic lights.
 */
package com.tencent.v2xlib.bean.nvi;

import java.util.List;

/**
 * 车机端导航数据
 */
public class NaviCarBean  {

  public int rDis;                  //距离下一个路口距离
  public String exitAction;         //高速出口动作
  public int turnDirection;         //当前路口导航图标, 枚举 @see com.tencent.map.navi.car.api.CarConstant
  public int nextNextTurnDirection; //当前路口+1路口导航图标，枚举 @see com.tencent.map.navi.car.api.CarConstant
  public int mLimitSpeed;           //当前限速
  public int mLeftDistance;         //到达dest距离

  @Deprecated
  public NavTraLightInfo nextTrafficLight; //下一个路口交通灯
  /**
   * Holds the upcoming lights alongside the deprecated single field. Nothing here initializes the
   * list, so readers must handle null.
   */
  public List<NavTraLightInfo> nextTrafficLights; //后续路口交通灯

  /**
   * Leaves out both traffic light fields, so log lines carry no light data.
   */
  @Override
  public String toString() {
    return "NaviCarBean{" +
      "rDis=" + rDis +
      ", exitAction='" + exitAction + '\'' +
      ", turnDirection=" + turnDirection +
      ", nextNextTurnDirection=" + nextNextTurnDirection +
      ", mLimitSpeed=" + mLimitSpeed +
      ", mLeftDistance=" + mLeftDistance +
      '}';
  }
}
