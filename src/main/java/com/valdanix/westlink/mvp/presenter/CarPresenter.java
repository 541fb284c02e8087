package com.valdanix.westlink.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.mvp.common.RxSchedulers;
import com.valdanix.westlink.mvp.view.CarContractView;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.around.Collision;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.notify.SceneBean;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;

import collision.SceneBeanFactory;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * Turns the V2X events that V2XModulePresenter posts into CarContractView calls: collisions (and
 * around objects that carry one) into the lane view, its text and voice; traffic lights into the
 * light panel; web messages and videos into the video popup. A warning or a light that the server
 * does not renew is taken down after WARN_SECONDS or LIGHT_SECONDS.
 */
public class CarPresenter {
    private static final int WARN_SECONDS = 3;
    private static final int LIGHT_SECONDS = 5;
    /**
     * Lane view position by orientation (V2xConstants.orientation 0 to 9): unknown and top ahead,
     * bottom behind, right 16, left 17, the four corners on their sides, left-right-top ahead.
     */
    private static final int[] POSITIONS = {11, 11, 14, 16, 17, 10, 13, 12, 15, 11};
    /**
     * Lane-change coltypes (V2xConstants.colType): 7 to the left, 12 to the right.
     */
    private static final int LANE_CHANGE_LEFT = 7;
    private static final int LANE_CHANGE_RIGHT = 12;

    private final Context context;
    private final CarContractView view;
    private Disposable warnTimer;
    private Disposable lightTimer;

    public CarPresenter(Context context, CarContractView view) {
        this.context = context;
        this.view = view;
    }

    public void updateViews(EventBean eventBean) {
        Object data = eventBean.getData();
        switch (String.valueOf(eventBean.getEventType())) {
            case "V2XCollisiionInfo":
                // The highest level of the message is shown; an empty message ends the warning.
                CollisionData top = null;
                for (CollisionData collision : data == null ? new CollisionData[0] : (CollisionData[]) data) {
                    if (top == null || collision.level > top.level) {
                        top = collision;
                    }
                }
                if (top == null) {
                    resetWarm();
                } else {
                    showWarm(top.objtype, top.coltype, top.orientation, top.level, top.distance,
                            SceneBeanFactory.buildSceneBean(null, top));
                }
                break;
            case "V2XAroundInfo":
                // As the SDK's own notices do, only the first object carrying a collision counts.
                if (data == null || ((AroundData) data).getOtherObjs() == null) {
                    break;
                }
                for (ObjectInfo object : ((AroundData) data).getOtherObjs()) {
                    Collision collision = object.getCollision();
                    if (collision != null) {
                        if (collision.getColtype() == LANE_CHANGE_LEFT || collision.getColtype() == LANE_CHANGE_RIGHT) {
                            view.showMoveLane(collision.getColtype() == LANE_CHANGE_LEFT);
                        }
                        showWarm(object.getObjtype(), collision.getColtype(), collision.getOrientation(), collision.getLevel(),
                                collision.getDistance(), SceneBeanFactory.buildSceneBean(object, null));
                        break;
                    }
                }
                break;
            case "V2XTrafficlightInfo":
                view.showTrafficlight((TrafficLightData) data);
                lightTimer = restart(lightTimer, LIGHT_SECONDS, view::resetTrafficlight);
                break;
            case "V2XWebInfo":
                // Web messages and videos both come as WebMsgData; one without a clip ends the popup.
                WebMsgData webMsgData = (WebMsgData) data;
                if (webMsgData != null && webMsgData.voiMsg != null && !TextUtils.isEmpty(webMsgData.voiMsg.voiUrl)) {
                    view.showMsgText(false, null, null, webMsgData.voiMsg.voiUrl);
                } else {
                    view.resetMsgText();
                }
                break;
            default:
                break;
        }
    }

    private void showWarm(int objtype, int coltype, int orientation, int level, double distance, SceneBean scene) {
        int warnType = objtype * 10000 + coltype * 100 + orientation;
        int position = orientation >= 0 && orientation < POSITIONS.length ? POSITIONS[orientation] : POSITIONS[0];
        String text = scene == null ? null : scene.getSceneNotifyStr(context);
        view.showWarm(level, distance, position, warnType, text, level, WARN_SECONDS);
        // startVoice compares with the last warning that showCarAndLane records, so it goes first.
        if (!TextUtils.isEmpty(text)) {
            view.startVoice(position, warnType, text);
        }
        view.showCarAndLane(position, warnType);
        warnTimer = restart(warnTimer, WARN_SECONDS, this::resetWarm);
    }

    private void resetWarm() {
        if (warnTimer != null) {
            warnTimer.dispose();
        }
        view.resetWarm();
    }

    private Disposable restart(Disposable timer, int seconds, Action reset) {
        if (timer != null) {
            timer.dispose();
        }
        return Observable.timer(seconds, TimeUnit.SECONDS).compose(RxSchedulers.io_main()).subscribe(aLong -> reset.run());
    }

    public void destroy() {
        if (warnTimer != null) {
            warnTimer.dispose();
        }
        if (lightTimer != null) {
            lightTimer.dispose();
        }
    }
}
