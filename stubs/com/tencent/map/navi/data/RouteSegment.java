package com.tencent.map.navi.data;

/**
 * Stand-in for the navigation SDK's route segment: its first and last point index and the action
 * at its end (e.g. "左转").
 */
public class RouteSegment {
    private final int startNum;
    private final int endNum;
    private final String exitAction;

    public RouteSegment(int startNum, int endNum, String exitAction) {
        this.startNum = startNum;
        this.endNum = endNum;
        this.exitAction = exitAction;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public String getExitAction() {
        return exitAction;
    }
}
