package com.valdanix.westlink.tools;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels for the screen's density, rounding to the nearest pixel.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
