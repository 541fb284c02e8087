/*
 * Keeps at most one registered callback per listener kind, and other code fetches and invokes them
 * through the getters. Each setter replaces the previous reference. The around, traffic-light and
 * collision setters also store a boolean that travels with that listener. releaseAll() drops every
 * listener but leaves those three booleans at their last values. No method is synchronized and no
 * field is volatile.
 */
package com.tencent.v2xlib.listener;

public class SdkListenerHolder {

    private CollisionInfoListener mColListener;

    private LaneInfoListener mLaneListener;

    private TrafficLightInfoListener mTrafficlightListener;

    private WebInfoListener mWebMsgListener;
    private VideoInfoListener mVideoInfoListener;

    private WebSocketOpenListener webSocketOpenListener;
    private AroundInfoListener aroundInfoListener;
    private HGpsInfoListener hGpsInfoListener;

    /**
     * These three flags start false and change only through the setter of their paired listener;
     * for example, setAroundInfoListener(true, l) sets isAroundDataTrnTrm to true together with l.
     */
    private boolean isAroundDataTrnTrm = false;
    private boolean isTrafficLightDataTrnTrm = false;
    private boolean isCollisionDataTrnTrm = false;

    private DebugInfoListener debugInfoListener;
    private IPointEventListener pointEventListener;

    private IV2xErrorListener v2xErrorListener;


    /**
     * Each getter returns null when its listener was never set or after releaseAll, so callers
     * must check for null before invoking it.
     */
    public AroundInfoListener getAroundInfoListener() {
        return aroundInfoListener;
    }

    public DebugInfoListener getDebugInfoListener() {
        return debugInfoListener;
    }

    public HGpsInfoListener getHGpsInfoListener() {
        return hGpsInfoListener;
    }

    public IPointEventListener getPointEventListener() {
        return pointEventListener;
    }

    public IV2xErrorListener getV2xErrorListener() {
        return v2xErrorListener;
    }

    public WebSocketOpenListener getWebSocketOpenListener() {
        return webSocketOpenListener;
    }

    public CollisionInfoListener getmColListener() {
        return mColListener;
    }

    public LaneInfoListener getmLaneListener() {
        return mLaneListener;
    }

    public TrafficLightInfoListener getmTrafficlightListener() {
        return mTrafficlightListener;
    }

    public VideoInfoListener getmVideoInfoListener() {
        return mVideoInfoListener;
    }

    public WebInfoListener getmWebMsgListener() {
        return mWebMsgListener;
    }

    public boolean isAroundDataTrnTrm() {
        return isAroundDataTrnTrm;
    }

    public boolean isCollisionDataTrnTrm() {
        return isCollisionDataTrnTrm;
    }

    public boolean isTrafficLightDataTrnTrm() {
        return isTrafficLightDataTrnTrm;
    }

    /**
     * Clears all eleven listener references, but isAroundDataTrnTrm, isTrafficLightDataTrnTrm and
     * isCollisionDataTrnTrm keep their values, so a flag getter can still return true with no
     * listener behind it.
     */
    public void releaseAll() {
        mColListener = null;
        mLaneListener = null;
        mTrafficlightListener = null;
        mWebMsgListener = null;
        mVideoInfoListener = null;
        webSocketOpenListener = null;
        aroundInfoListener = null;
        hGpsInfoListener = null;
        debugInfoListener = null;
        pointEventListener = null;
        v2xErrorListener = null;
    }

    /**
     * Passing a null listener still records the flag, so this method always writes the flag and
     * the listener together.
     */
    public void setAroundInfoListener(boolean isAroundDataTrnTrm, AroundInfoListener aroundInfoListener) {
        this.isAroundDataTrnTrm = isAroundDataTrnTrm;
        this.aroundInfoListener = aroundInfoListener;
    }

    public void setDebugInfoListener(DebugInfoListener debugInfoListener) {
        this.debugInfoListener = debugInfoListener;
    }

    public void setHGpsInfoListener(HGpsInfoListener hGpsInfoListener) {
        this.hGpsInfoListener = hGpsInfoListener;
    }

    public void setPointEventListener(IPointEventListener pointEventListener) {
        this.pointEventListener = pointEventListener;
    }

    public void setV2xErrorListener(IV2xErrorListener v2xErrorListener) {
        this.v2xErrorListener = v2xErrorListener;
    }

    public void setWebSocketOpenListener(WebSocketOpenListener webSocketOpenListener) {
        this.webSocketOpenListener = webSocketOpenListener;
    }

    /**
     * Same pairing as setAroundInfoListener: the collision flag and listener are written together,
     * with no check on either.
     */
    public void setmColListener(boolean isCollisionDataTrnTrm, CollisionInfoListener mColListener) {
        this.isCollisionDataTrnTrm = isCollisionDataTrnTrm;
        this.mColListener = mColListener;
    }

    public void setmLaneListener(LaneInfoListener mLaneListener) {
        this.mLaneListener = mLaneListener;
    }

    /**
     * Writes the traffic-light flag and listener together; a later call overwrites both.
     */
    public void setmTrafficlightListener(boolean isTrafficLightDataTrnTrm, TrafficLightInfoListener mTrafficlightListener) {
        this.isTrafficLightDataTrnTrm = isTrafficLightDataTrnTrm;
        this.mTrafficlightListener = mTrafficlightListener;
    }

    public void setmVideoInfoListener(VideoInfoListener mVideoInfoListener) {
        this.mVideoInfoListener = mVideoInfoListener;
    }

    public void setmWebMsgListener(WebInfoListener mWebMsgListener) {
        this.mWebMsgListener = mWebMsgListener;
    }
}
