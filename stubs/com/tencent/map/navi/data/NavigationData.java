package com.tencent.map.navi.data;

/**
 * Stand-in for the navigation SDK's guidance update: turn icon, distance to the next crossing,
 * speed limit and distance left (metres).
 */
public class NavigationData {
    private final int turnDirection;
    private final int distanceToNextRoad;
    private final int limitSpeed;
    private final int leftDistance;

    public NavigationData(int turnDirection, int distanceToNextRoad, int limitSpeed, int leftDistance) {
        this.turnDirection = turnDirection;
        this.distanceToNextRoad = distanceToNextRoad;
        this.limitSpeed = limitSpeed;
        this.leftDistance = leftDistance;
    }

    public int getTurnDirection() {
        return turnDirection;
    }

    public int getDistanceToNextRoad() {
        return distanceToNextRoad;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public int getLeftDistance() {
        return leftDistance;
    }
}
