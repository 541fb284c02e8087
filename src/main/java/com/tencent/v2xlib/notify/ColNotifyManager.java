/*
 * Wraps one shared CollisionNotifyProcessor behind a process-wide instance. Callers attach a
 * listener, tune the minimum gap between two notifications, and call release to clear the last
 * collision data, the last notify time and the listener. The interval is a static field of the
 * processor, so it applies to every processor, not only this one.
 */
package com.tencent.v2xlib.notify;

import com.tencent.ilog.Logger;
import com.tencent.v2xlib.listener.IColNotifyListener;

import collision.CollisionNotifyProcessor;

public class ColNotifyManager {

    private static final String TAG = "ColNotifyManager";

    private CollisionNotifyProcessor notifyProcess = new CollisionNotifyProcessor();

    public void release(){
        notifyProcess.lastCollisionData = null;
        notifyProcess.lastNotifyTime = 0L;
        notifyProcess.listener = null;
    }

    public void setOnColNotifyListener(IColNotifyListener listener) {
        notifyProcess.listener = listener;
    }

    public static ColNotifyManager getInstance(){
        return ColNotifyManager.SingletonHolder.manager;
    }

    public CollisionNotifyProcessor getNotifyProcess() {
        return notifyProcess;
    }

    /**
     * 设置两次播报时间间隔
     *
     * @param milliseconds 单位毫秒
     */
    public void setNotifyEventInterval(int milliseconds){
        //播报间隔至少为1秒
        if (milliseconds < 1000) {
            // Values under 1000 are only logged, and the previous interval stays in force.
            Logger.error(TAG, "setSpeechEventInterval is too short! ");
        } else {
            CollisionNotifyProcessor.minIntervalMillis = milliseconds;
        }
    }


    /**
     * The instance is created when this holder class is initialized, and getInstance always
     * returns that same object.
     */
    public static class SingletonHolder {
        public static ColNotifyManager manager = new ColNotifyManager();

    }


}
