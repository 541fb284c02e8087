package com.valdanix.westlink.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.valdanix.westlink.tools.DisplayUtil;

/**
 * Moves the car and the warning icons of the lane view. Offsets are in dp from the view's place in
 * the layout, and a move ends where it was sent; txRestartAnimator puts a view back.
 */
public class CarAnimationUtils {
    /**
     * Icons move quickly; the car moves like a lane change.
     */
    private static final long ICON_DURATION = 300;
    private static final long CAR_DURATION = 800;
    /**
     * The car moves forward (and to the right for the second form) to make way for an emergency
     * vehicle behind it.
     */
    private static final int CAR_TO_TOP_DP = -40;
    private static final int CAR_ASIDE_DP = 45;

    public static void txRestartAnimator(View view) {
        view.animate().cancel();
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    public static void txMoveXY(Context context, View view, int xDp, int yDp) {
        move(context, view, xDp, yDp, ICON_DURATION);
    }

    public static void txMoveXY2(Context context, View view, int xDp, int yDp) {
        move(context, view, xDp, yDp, CAR_DURATION);
    }

    public static void txMoveXYAnimator(Context context, View view, int xDp, int yDp) {
        move(context, view, xDp, yDp, CAR_DURATION);
    }

    public static void txMoveCarToAnimation(Context context, View view, int xDp, int yDp) {
        move(context, view, xDp, yDp, CAR_DURATION);
    }

    public static void txMoveCarToTopAnimation(Context context, View view) {
        move(context, view, 0, CAR_TO_TOP_DP, CAR_DURATION);
    }

    public static void txMoveCarToTopAnimation2(Context context, View view) {
        move(context, view, CAR_ASIDE_DP, CAR_TO_TOP_DP, CAR_DURATION);
    }

    private static void move(Context context, View view, int xDp, int yDp, long duration) {
        view.animate().cancel();
        view.animate()
                .translationX(DisplayUtil.dip2px(context, xDp))
                .translationY(DisplayUtil.dip2px(context, yDp))
                .setDuration(duration)
                .start();
    }
}
