/*
 * Turns collision data, nearby-object events and traffic-light data into ColNotifyInfo notices and
 * hands each one to a single IColNotifyListener. Collision inputs first pass isLevelAllowed, which
 * rate-limits by the time of the last dispatch. Their text comes from string resources, chosen
 * either here or by SceneBeanFactory. Speech is turned off when an input repeats the previous one;
 * lastObjectInfo tracks this for nearby objects and lastCollisionData for direct collision data.
 * Every notice leaves through dispatchNotify, which stamps lastNotifyTime for the next rate-limit
 * check.
 */
package collision;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.constants.NaviConstants.NaviAction;
import com.tencent.v2xbase.constants.V2xColScene;
import com.tencent.v2xbase.constants.V2xConstants;
import com.tencent.v2xlib.R;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.notify.ColNotifyInfo;
import com.tencent.v2xlib.bean.notify.NotifyStrUtils;
import com.tencent.v2xlib.bean.notify.SceneBean;
import com.tencent.v2xlib.bean.nvi.NaviCarBean;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;
import com.tencent.v2xlib.bean.trafficlight.TrafficLights;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.listener.IColNotifyListener;

import java.util.List;

public class CollisionNotifyProcessor {

    public Context context;
    /**
     * Static, so one interval is shared by every processor; within it, isLevelAllowed only lets
     * through levels above the last collision's.
     */
    public static int minIntervalMillis = 1000;
    public CollisionData lastCollisionData; //上次碰撞消息
    /**
     * Starts at 0, so the first isLevelAllowed check sees an elapsed time far beyond the interval.
     */
    public long lastNotifyTime; //上次告警通知的时间
    public ObjectInfo lastObjectInfo;
    public IColNotifyListener listener;

    public CollisionNotifyProcessor() {
        // Taken from the shared data store once at construction and used for every string lookup
        // below.
        context = DataStoreModel.getInstance().getContext();
    }

    public final String getAvoidText(int id) {
        return NotifyStrUtils.getAvoidString(context, id, 0);
    }

    public final void dispatchNotify(ColNotifyInfo bean) {
        bean.setNeedAlert(true);
        // Stamped before the listener runs, for every notice. The green-light notice never goes
        // through isLevelAllowed but still restarts the interval.
        lastNotifyTime = System.currentTimeMillis();
        Logger.debug("NotifyProcessImpl", "onColNotify: " + bean.toString());
        listener.onColNotify(bean);
    }

    /**
     * 红灯倒计时
     */
    public void checkGreenLightWait(TrafficLightData data, TrafficLightDataV2 dataV2) {
        Object obj = DataStoreModel.getInstance().getNavCarInfo();
        if (!(obj instanceof NaviCarBean)) {
            Logger.error("NotifyProcessImpl", "onTrafficGreenLight obj no instanceof , obj is: " + obj);
            return;
        }
        NaviCarBean naviCarInfo = (NaviCarBean) obj;


        // The turn at the next light picks which light is read, and data wins over dataV2 when
        // both are given. A light that is not red, or a direction outside the four handled, leaves
        // lastRedTime at 0.
        int dir = naviCarInfo.nextTrafficLight.turnAction;
        long lastRedTime = 0;

        if (data != null) {
            if (dir == NaviAction.DIRT_STRAIGHT && data.straightColor == V2xConstants.trafficLight.RED)
                lastRedTime = data.straightTime;
            else if (dir == NaviAction.DIRT_RIGHT && data.rightColor == V2xConstants.trafficLight.RED)
                lastRedTime = data.rightTime;
            else if (dir == NaviAction.DIRT_LEFT && data.leftColor == V2xConstants.trafficLight.RED)
                lastRedTime = data.leftTime;
            else if (dir == NaviAction.DIRT_BACK && data.backColor == V2xConstants.trafficLight.RED)
                lastRedTime = data.backTime;
        } else if (dataV2 != null) {
            TrafficLights lights = dataV2.lights;
            if (dir == NaviAction.DIRT_STRAIGHT && lights.getStraight() != null && lights.getStraight().getColor() == V2xConstants.trafficLight.RED)
                lastRedTime = lights.getStraight().getTime();
            else if (dir == NaviAction.DIRT_RIGHT && lights.getRight() != null && lights.getRight().getColor() == V2xConstants.trafficLight.RED)
                lastRedTime = lights.getRight().getTime();
            else if (dir == NaviAction.DIRT_LEFT && lights.getLeft() != null && lights.getLeft().getColor() == V2xConstants.trafficLight.RED)
                lastRedTime = lights.getLeft().getTime();
            else if (dir == NaviAction.DIRT_BACK && lights.getBack() != null && lights.getBack().getColor() == V2xConstants.trafficLight.RED)
                lastRedTime = lights.getBack().getTime();
        }

        Logger.debug("NotifyProcessImpl", "dir: " + dir + " lastRedTime: " + lastRedTime + " speed:" + DataStoreModel.getInstance().getGpsSpeed());
        // Fires only when exactly 1 is left on the red and GPS speed is below 5.0. For example,
        // straight with straightColor red, straightTime 1 and speed 3 gives a spoken notice;
        // straightTime 2 or speed 6 gives none. Nothing here suppresses repeats.
        if (lastRedTime == 1 && DataStoreModel.getInstance().getGpsSpeed() < 5.0) {
            ColNotifyInfo bean = new ColNotifyInfo(V2xConstants.colType.CollisionCustomGreenLight, V2xConstants.level.WarringLevelRed);

            bean.setText(context.getString(R.string.t_notify_will_green_light));
            bean.setNeedSpeech(true);
            dispatchNotify(bean);
        }
    }


    /**
     * 是否是同一辆车发的消息
     */
    public final boolean isSameObject(ObjectInfo objectInfo) {
        boolean isSame = false;
        // Equal only when both the previous and the current object carry collision data and share
        // sid and coltype; any other case counts as new.
        if (lastObjectInfo != null && lastObjectInfo.getCollision() != null && objectInfo.getCollision() != null)
            isSame = TextUtils.equals(lastObjectInfo.getSid(), objectInfo.getSid())
                    && lastObjectInfo.getCollision().getColtype() == objectInfo.getCollision().getColtype();
        // Stored even when the result is false, so each call compares with the immediately
        // preceding object.
        lastObjectInfo = objectInfo;

        return isSame;
    }

    // 每一行为 {coltype, objtype}
    public final boolean matchesCollisionTypes(ObjectInfo objectInfo, int[][] type) {
        // Each row must hold at least two entries. The scan returns true on the first row matching
        // both coltype and objtype, and false for an empty table.
        if (objectInfo.getCollision() == null || type == null) {
            return false;
        }
        for (int i = 0; i < type.length; i++) {
            if (objectInfo.getCollision().getColtype() == type[i][0] && objectInfo.getObjtype() == type[i][1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches when both coltype and objtype equal the previous one. This is the only place
     * lastCollisionData is set, so around events never change the level baseline.
     */
    public final boolean isSameCollision(CollisionData data) {
        // False on the first call, since there is no previous data yet.
        boolean isSame = lastCollisionData != null &&
                (lastCollisionData.coltype == data.coltype && lastCollisionData.objtype == data.objtype);
        lastCollisionData = data;
        return isSame;
    }

    public void onAroundCollisionEvent(AroundData aroundData) {
        if (listener == null) return;
        List<ObjectInfo> otherObjs = aroundData.getOtherObjs();
        if (otherObjs == null || otherObjs.isEmpty()) {
            return;
        }
        ObjectInfo item = null;
        // Only the first object carrying collision data is used; later ones in the same event are
        // ignored.
        for (ObjectInfo next : otherObjs) {
            if (next.getCollision() != null) {
                item = next;
                break;
            }
        }
        if (item == null) {
            return;
        }
        if (isLevelAllowed(item.getCollision().getLevel())) {
            ColNotifyInfo notifyInfo = new ColNotifyInfo(item.getCollision().getColtype(), item.getCollision().getLevel());
            int resId;
            // Scene tables are tried in order and the first match picks the string. An object
            // matching none returns before isSameObject runs, so lastObjectInfo is kept.
            if (matchesCollisionTypes(item, V2xColScene.aroundCol.SCENE_FRONT_COLLISION)) {
                resId = R.string.t_notify_front_car;
            } else if (matchesCollisionTypes(item, V2xColScene.aroundCol.SCENE_SINGULAR_CAR)) {
                resId = R.string.t_notify_front_car_stop;
            } else if (matchesCollisionTypes(item, V2xColScene.aroundCol.SCENE_BLIND_SPOT)) {
                // Two orientation constants get side-specific text; any other orientation falls
                // back to the generic blind-spot string.
                if (item.getCollision().getOrientation() == V2xConstants.orientation.CollisionOriRightBottom) {
                    resId = R.string.t_notify_right_blind_car;
                } else if (item.getCollision().getOrientation() == V2xConstants.orientation.CollisionOriLeftBottom) {
                    resId = R.string.t_notify_left_blind_car;
                } else {
                    resId = R.string.t_notify_blind_car;
                }
            } else if (matchesCollisionTypes(item, V2xColScene.aroundCol.SCENE_RING_ROAD)) {
                // Within the ring-road scene, only CollisionTypeSelfRampIn gets the main-road
                // text; every other coltype gets the ring-road text.
                if (item.getCollision().getColtype() == V2xConstants.colType.CollisionTypeSelfRampIn) {
                    resId = R.string.t_notify_main_road_car;
                } else {
                    resId = R.string.t_notify_ring_road_car;
                }
            } else {
                return;
            }
            notifyInfo.setText(getAvoidText(resId));
            // Speech is on for the first report of an object and coltype pair, and off while the
            // same pair repeats.
            notifyInfo.setNeedSpeech(!this.isSameObject(item));
            this.dispatchNotify(notifyInfo);
        }
    }

    public void onNormalCollisionEvent(CollisionData data) {
        if (listener == null) return;
        if (isLevelAllowed(data.level)) {
            // data.level is read above, so data is non-null here and the factory's null return
            // cannot occur; whether a notice goes out is left to hasColNotify.
            SceneBean sceneBean = SceneBeanFactory.buildSceneBean(null, data);
            if (sceneBean.hasColNotify()) {
                ColNotifyInfo notifyInfo = new ColNotifyInfo(data.coltype, data.level);
                notifyInfo.setText(sceneBean.getSceneNotifyStr(context));
                // Called only once a notice is certain, so lastCollisionData, and with it the
                // level baseline, follows dispatched notices.
                notifyInfo.setNeedSpeech(!isSameCollision(data));
                dispatchNotify(notifyInfo);
            }
        }
    }

    // 间隔未到时，只有级别高于上次碰撞才允许通知
    public final boolean isLevelAllowed(int targetLevel) {
        // Example: the last notice was 400 ms ago at level 2, so a level-2 target is refused and
        // level 3 passes. At 1000 ms or more, any level passes. Within the interval with no
        // collision data yet, every level is refused.
        if (System.currentTimeMillis() - lastNotifyTime < minIntervalMillis) {
            if (lastCollisionData == null || targetLevel <= lastCollisionData.level) {
                return false;
            }
        }
        return true;
    }
}
