package com.ljy.devring.bus;

/**
 * Small working replacement for DevRing's bus settings. The app posts through EventBus directly, so
 * it takes the value and keeps none.
 */
public class BusConfig {
    public BusConfig setIsUseIndex(boolean isUseIndex) {
        return this;
    }
}
