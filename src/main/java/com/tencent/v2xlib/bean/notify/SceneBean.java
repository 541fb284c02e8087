/*
 * Wraps a scene prompt as a string resource id plus a distance and turns them into display text
 * through NotifyStrUtils. The rounded distance is inserted only for the resources whose text takes
 * it.
 */
package com.tencent.v2xlib.bean.notify;

import android.content.Context;

import com.tencent.v2xlib.R;

/**
 * 场景提示语通知播报对象
 */
public class SceneBean {
  /**
   * Defaults to 0, which both getSceneNotifyStr and hasColNotify treat as no prompt until setResId
   * stores a positive id.
   */
  private int resId; //通知bean string res id
  private double distance;

  public SceneBean(double distance) {
    this.distance = distance;
  }

  public double getDistance() {
    return distance;
  }

  public int getResId() {
    return resId;
  }

  public String getSceneNotifyStr(Context context) {
    if (context == null || resId <= 0) {
      return null;
    }
    // 这些提示语带距离参数
    if (resId == R.string.t_notify_front_speed_n_limit
            || resId == R.string.t_notify_front_limit_wide
            || resId == R.string.t_notify_front_limit_height
            || resId == R.string.t_notify_front_limit_weight
            || resId == R.string.t_notify_suggest_speed) {
      // Math.round yields a long, so a distance of 123.5 is formatted as 124 and 123.4 as 123.
      return NotifyStrUtils.getAvoidString(context, resId, 0, Math.round(distance));
    } else {
      // 其余提示语不带距离参数
      return NotifyStrUtils.getAvoidString(context, resId, 0);
    }
  }

  /**
   * notify bean 有正确的string id才是有效的，否则不是有效的bean
   */
  public boolean hasColNotify() {
    // Uses the same positive-id test that gates getSceneNotifyStr, so true here means that method
    // will format a string when given a non-null context.
    return resId > 0;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }
}
