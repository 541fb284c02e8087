package com.ljy.devring.bus;

/**
 * Small working replacement for DevRing's bus settings. The app posts through EventBus directly, so
 * the value is only kept here.
 */
public class BusConfig {
    private boolean isUseIndex;

    public BusConfig setIsUseIndex(boolean isUseIndex) {
        this.isUseIndex = isUseIndex;
        return this;
    }
}
