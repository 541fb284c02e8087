package com.ljy.devring.other.toast;

/**
 * Small working replacement for DevRing's toast style: what RingToast draws its toast with
 * (colours as ARGB, sizes in sp/dp).
 */
public interface IToastStyle {
    int getGravity();

    int getYOffset();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getCornerRadius();

    int getPadding();
}
