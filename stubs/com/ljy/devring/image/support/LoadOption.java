package com.ljy.devring.image.support;

/**
 * Small working replacement for DevRing's per-load image options.
 */
public class LoadOption {
    private int roundRadius;

    public LoadOption setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        return this;
    }

    public int getRoundRadius() {
        return roundRadius;
    }
}
