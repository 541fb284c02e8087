/*
 * Callback for a collision notice and its scene text.
 */
package com.tencent.v2xlib.listener;

import com.tencent.v2xlib.bean.notify.ColNotifyInfo;

public interface IColNotifyListener {
    /**
     * 预警通知，text为场景提示语
     */
    void onColNotify(ColNotifyInfo info);
}
