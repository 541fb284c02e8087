/*
 * Tracks state for one region: an in-perceptual-area flag, a noWhoCount counter and a
 * lastNoWhoTime value, all supplied together by the constructor. The counter can be bumped by one
 * or overwritten, so the rule for resetting it belongs to the caller.
 */
package com.tencent.v2xlib.bean.around;

public class PerRegionState {

    private boolean isInPerceptualArea;
    private int noWhoCount;
    private long lastNoWhoTime;

    public PerRegionState(int noWhoCount, long lastNoWhoTime, boolean isInPerceptualArea) {
        this.noWhoCount = noWhoCount;
        this.lastNoWhoTime = lastNoWhoTime;
        this.isInPerceptualArea = isInPerceptualArea;
    }

    public long getLastNoWhoTime() {
        return lastNoWhoTime;
    }

    public int getNoWhoCount() {
        return noWhoCount;
    }

    /**
     * Adds one with no upper bound and leaves lastNoWhoTime unchanged, so callers must update the
     * time separately.
     */
    public void increaseNoWhoCount(){
        this.noWhoCount++;
    }

    public boolean isInPerceptualArea() {
        return isInPerceptualArea;
    }

    public void setInPerceptualArea(boolean inPerceptualArea) {
        isInPerceptualArea = inPerceptualArea;
    }

    public void setLastNoWhoTime(long lastNoWhoTime) {
        this.lastNoWhoTime = lastNoWhoTime;
    }

    public void setNoWhoCount(int noWhoCount) {
        this.noWhoCount = noWhoCount;
    }

    @Override
    public String toString() {
        return "PerRegionState{" +
                "noWhoCount=" + noWhoCount +
                ", lastNoWhoTime=" + lastNoWhoTime +
                ", isInPerceptualArea=" + isInPerceptualArea +
                '}';
    }
}
