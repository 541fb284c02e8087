/*
 * Maps a collision's coltype, objtype and orientation to a notice string resource and wraps it in
 * a SceneBean together with the distance. Values come from CollisionData when it is given, and
 * otherwise from the ObjectInfo's collision. A nested switch on coltype and then objtype picks the
 * resource, and many branches also require an orientation tested by the three helpers at the end.
 * When nothing matches, the bean is still returned, with resource -1.
 */
package collision;

import com.tencent.v2xlib.R;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.notify.SceneBean;

public class SceneBeanFactory {

    /**
     * @return 对应场景；两者都没有碰撞信息时返回null
     */
    public static SceneBean buildSceneBean(ObjectInfo colMsg, CollisionData collisionsData) {
        // Null only when both sources lack collision data; otherwise a bean is always returned.
        if ((colMsg == null || colMsg.getCollision() == null) && (collisionsData == null)) {
            return null;//没有碰撞信息
        }
        // collisionsData takes precedence field by field, so when both are passed, colMsg is
        // ignored entirely.
        int coltype = collisionsData != null ? collisionsData.coltype : colMsg.getCollision().getColtype();
        int objtype = collisionsData != null ? collisionsData.objtype : colMsg.getObjtype();
        int orientation = collisionsData != null ? collisionsData.orientation : colMsg.getCollision().getOrientation();
        // flag exists only on CollisionData, so with colMsg alone it is 0 and the coltype 21
        // branch can never match.
        int flag = collisionsData != null ? collisionsData.flag : 0;
        // Stays -1 when no case applies or an orientation test fails.
        int resId = -1;
        double dis = collisionsData != null ? collisionsData.distance : colMsg.getCollision().getDistance();
        SceneBean sceneBean = new SceneBean(dis);

        switch (coltype) {
            // Under coltype 0, each string is reached by one or two objtype values; for example,
            // objtype 6 and 54 both give t_notify_front_stone. Objtypes not listed leave -1.
            case 0:
                switch (objtype) {
                    // Objtypes 5, 7 and 19 give their strings only for orientation 2, 6 or 8; any
                    // other orientation leaves -1.
                    case 5:
                        if (isBackOrientation(orientation)) {
                            resId = R.string.t_notify_police_car;
                        }
                        break;
                    case 6:
                    case 54:
                        resId = R.string.t_notify_front_stone;
                        break;
                    case 7:
                        if (isBackOrientation(orientation)) {
                            resId = R.string.t_notify_ambulance;
                        }
                        break;
                    case 9:
                    case 50:
                        resId = R.string.t_notify_front_accident;
                        break;
                    case 10:
                    case 46:
                        resId = R.string.t_notify_front_construction;
                        break;
                    case 11:
                    case 56:
                        resId = R.string.t_notify_front_spillage;
                        break;
                    // These pairs need orientation 1, 5 or 7: objtype 15 at orientation 5 gives
                    // the congestion string, while at orientation 2 it gives nothing.
                    case 15:
                    case 52:
                        if (isSideOrientation(orientation)) {
                            resId = R.string.t_notify_front_congestion;
                        }
                        break;
                    case 16:
                    case 17:
                    case 57:
                        resId = R.string.t_notify_front_rain;
                        break;
                    case 18:
                    case 58:
                        resId = R.string.t_notify_front_fog;
                        break;
                    case 19:
                        if (isBackOrientation(orientation)) {
                            resId = R.string.t_notify_fire_truck;
                        }
                        break;
                    case 20:
                    case 47:
                        resId = R.string.t_notify_front_deep_pit;
                        break;
                    case 21:
                    case 45:
                        resId = R.string.t_notify_front_ponding;
                        break;
                    case 22:
                    case 62:
                        resId = R.string.t_notify_front_speed_n_limit;
                        break;
                    case 23:
                    case 59:
                        resId = R.string.t_notify_front_limit_height;
                        break;
                    case 24:
                    case 60:
                        resId = R.string.t_notify_front_limit_wide;
                        break;
                    case 25:
                    case 48:
                        if (isSideOrientation(orientation)) {
                            resId = R.string.t_notify_front_slippery;
                        }
                        break;
                    // Stricter than the pairs above: only orientation 1 passes.
                    case 26:
                    case 49:
                        if (isFrontOrientation(orientation)) {
                            resId = R.string.t_notify_front_sharpturn;
                        }
                        break;
                    case 30:
                    case 51:
                        resId = R.string.t_notify_front_traffic_control;
                        break;
                    case 31:
                    case 63:
                        resId = R.string.t_notify_front_cancel_speed_limit;
                        break;
                    case 33:
                    case 61:
                        resId = R.string.t_notify_front_limit_weight;
                        break;
                    case 34:
                    case 64:
                        resId = R.string.t_notify_front_non_turn_left;
                        break;
                    case 35:
                    case 65:
                        resId = R.string.t_notify_front_non_turn_right;
                        break;
                    case 36:
                    case 66:
                        resId = R.string.t_notify_front_non_straight;
                        break;
                    case 37:
                    case 67:
                        resId = R.string.t_notify_front_non_turn_back;
                        break;
                    case 40:
                    case 70:
                        resId = R.string.t_notify_front_non_whistle;
                        break;
                    case 41:
                    case 71:
                        resId = R.string.t_notify_front_school;
                        break;
                    case 42:
                    case 72:
                        resId = R.string.t_notify_front_easy_accident;
                        break;
                    case 43:
                    case 53:
                        resId = R.string.t_notify_front_narrow_road;
                        break;
                    case 44:
                    case 55:
                        resId = R.string.t_notify_front_ice;
                        break;
                }
                break;
            case 1:
            case 23:
            case 33:
                switch (objtype) {
                    // Objtypes 1, 4 and 13 choose t_notify_follow_car at orientation 2 and
                    // t_notify_front_car at every other orientation. Objtype 2 yields a string
                    // only at orientation 1, 5 or 7.
                    case 1:
                        resId = orientation == 2 ? R.string.t_notify_follow_car : R.string.t_notify_front_car;
                        break;
                    case 2:
                        if (orientation == 1) {
                            resId = R.string.t_notify_person;
                        } else if (orientation == 5) {
                            resId = R.string.t_notify_right_person;
                        } else if (orientation == 7) {
                            resId = R.string.t_notify_left_person;
                        }
                        break;
                    case 4:
                        resId = orientation == 2 ? R.string.t_notify_follow_car : R.string.t_notify_front_car;
                        break;
                    // Unlike objtype 2, any orientation other than 5 or 7 still gets the generic
                    // non-vehicle string.
                    case 12:
                        if (orientation == 5) {
                            resId = R.string.t_notify_right_non_vehicle;
                        } else if (orientation == 7) {
                            resId = R.string.t_notify_left_non_vehicle;
                        } else {
                            resId = R.string.t_notify_non_vehicle;
                        }
                        break;
                    case 13:
                        resId = orientation == 2 ? R.string.t_notify_follow_car : R.string.t_notify_front_car;
                        break;
                }
                break;
            case 2:
            case 34:
                // Coltype pairs 2/34, 3/31 and 4/30 each need objtype 1 or 4. Pair 3/31 accepts
                // orientations 1, 5 and 7; the other two accept only 1.
                if (isFrontOrientation(orientation) && (objtype == 1 || objtype == 4)) {
                    resId = R.string.t_notify_front_car_emergency_brake;
                }
                break;
            case 3:
            case 31:
                if (isSideOrientation(orientation) && (objtype == 1 || objtype == 4)) {
                    resId = R.string.t_notify_front_car_stop;
                }
                break;
            case 4:
            case 30:
                if (isFrontOrientation(orientation) && (objtype == 1 || objtype == 4)) {
                    resId = R.string.t_notify_front_loss_control;
                }
                break;
            case 6:
            case 18:
                // Objtype 1 at orientation 1 is the only combination that yields a string.
                if (objtype == 1 && isFrontOrientation(orientation)) {
                    resId = R.string.t_notify_apposition_vehicle;
                }
                break;
            case 8:
                // Orientation 9 is accepted on top of the side set, so 1, 5, 7 and 9 all pass for
                // objtype 1.
                if (objtype == 1 && (isSideOrientation(orientation) || orientation == 9)) {
                    resId = R.string.t_notify_side_car;
                }
                break;
            // Coltypes 10 and 11 ignore objtype and orientation entirely.
            case 10:
                resId = R.string.t_notify_main_road_car;
                break;
            case 11:
                resId = R.string.t_notify_ring_road_car;
                break;
            case 14:
            case 35:
                if (objtype == 1) {
                    // Only orientation 6 or 8 gives a string; objtype 1 at any other orientation
                    // leaves -1.
                    if (orientation == 6) {
                        resId = R.string.t_notify_right_blind_car;
                    } else if (orientation == 8) {
                        resId = R.string.t_notify_left_blind_car;
                    }
                }
                break;
            case 16:
                // Coltypes 16 and 20 both require objtype 32 at orientation 1 and differ only in
                // the string chosen.
                if (objtype == 32 && isFrontOrientation(orientation)) {
                    resId = R.string.t_notify_front_traffic_red;
                }
                break;
            case 19:
            case 32:
                // Needs objtype 1 at orientation 1, 5 or 7.
                if (isSideOrientation(orientation) && objtype == 1) {
                    resId = R.string.t_notify_front_car_slow;
                }
                break;
            case 20:
                if (isFrontOrientation(orientation) && objtype == 32) {
                    resId = R.string.t_notify_suggest_speed;
                }
                break;
            case 21:
                // Example: coltype 21, objtype 1, orientation 1 and flag 1 give
                // t_notify_front_car_stop; flag 0 gives -1.
                if (isFrontOrientation(orientation) && objtype == 1 && flag == 1) {
                    resId = R.string.t_notify_front_car_stop;
                }
                break;
        }
        // Set after the switch, so every path, matched or not, stores a value on the bean.
        sceneBean.setResId(resId);
        return sceneBean;
    }

    /**
     * Orientation 1 is in this set and also passes isFrontOrientation, so branches using either
     * helper accept it.
     */
    public static boolean isSideOrientation(int orientation) {
        return orientation == 1 || orientation == 7 || orientation == 5;
    }

    /**
     * The narrowest helper: a single value passes.
     */
    public static boolean isFrontOrientation(int orientation) {
        return orientation == 1;
    }

    /**
     * Shares no value with the other two helpers.
     */
    public static boolean isBackOrientation(int orientation) {
        return orientation == 2 || orientation == 6 || orientation == 8;
    }
}
