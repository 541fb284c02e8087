/*
 * Builds prompt strings from Android string resources, formatting the given arguments into each
 * resource's placeholders, and maps a parallel-vehicle side code to its label.
 */
package com.tencent.v2xlib.bean.notify;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.v2xbase.constants.V2xParallelType;
import com.tencent.v2xlib.R;

/**
 * 提示语
 */
public class NotifyStrUtils {

  private static final boolean USING_AVOID_STR = false;

  public static String getAvoidString(Context context, int strId, int avoidStrId, Object... args) {
    // 避让提示语未启用，始终为空
    String avoidText = null;
    // avoidText is null at this point, so this branch is skipped and the plain formatted resource
    // is returned. If it were set, the result would be the two strings joined by a comma with no
    // space.
    if (!TextUtils.isEmpty(avoidText)) {
      return String.format("%s,%s", context.getString(strId, args), avoidText);
    }
    return context.getString(strId, args);
  }

  /**
   * 获取左车还是右车
   * 1左 2右
   */
  private static String getParallelStr(Context context, int type) {
    int resId = 0;
    switch (type) {
      case V2xParallelType.PARALLEL_LEFT: resId = R.string.tencent_parallel_left; break;
      case V2xParallelType.PARALLEL_RIGHT: resId = R.string.tencent_parallel_right; break;
      // Any code other than the two handled sides returns null instead of looking up resource 0.
      default: return null;
    }
    return context.getString(resId);
  }

}
