/*
 * Mutable holder for one crossing, filled one direction at a time through the setters. Following
 * TrafficLightStruct, row direction 1 maps to left, 2 to straight, 3 to right and 4 to back. A
 * direction that is never set stays null, so callers must null-check each getter before reading
 * color or time. Light itself is immutable once built.
 */
package com.tencent.v2xlib.bean.trafficlight;

/**
 * The lights of one crossing by direction; a direction without a light is null.
 */
public class TrafficLights {
    private Light left;
    private Light straight;
    private Light right;
    private Light back;

    public Light getLeft() {
        return left;
    }

    public Light getStraight() {
        return straight;
    }

    public Light getRight() {
        return right;
    }

    public Light getBack() {
        return back;
    }

    public void setLeft(Light left) {
        this.left = left;
    }

    public void setStraight(Light straight) {
        this.straight = straight;
    }

    public void setRight(Light right) {
        this.right = right;
    }

    public void setBack(Light back) {
        this.back = back;
    }

    /**
     * Colour as V2xConstants.trafficLight, time in seconds left.
     */
    public static class Light {
        private int color;
        private int time;

        public Light(int color, int time) {
            this.color = color;
            this.time = time;
        }

        public int getColor() {
            return color;
        }

        public int getTime() {
            return time;
        }
    }
}
