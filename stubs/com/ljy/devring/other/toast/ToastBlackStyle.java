package com.ljy.devring.other.toast;

import android.view.Gravity;

/**
 * Small working replacement for DevRing's black toast style: white text on a rounded, nearly
 * opaque black box near the bottom.
 */
public class ToastBlackStyle implements IToastStyle {
    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return 70;
    }

    @Override
    public int getBackgroundColor() {
        return 0xDD000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14;
    }

    @Override
    public int getCornerRadius() {
        return 6;
    }

    @Override
    public int getPadding() {
        return 12;
    }
}
