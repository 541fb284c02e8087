package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view's SSL error handler; cancel hands on to the platform's handler.
 */
public interface SslErrorHandler {
    void cancel();
}
