package com.tencent.v2xlib.listener;

/**
 * 高精度定位监听; the holder keeps it for the app.
 */
public interface HGpsInfoListener {
}
