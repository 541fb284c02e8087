package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view's chrome client type; only its custom view callback is used.
 */
public interface IX5WebChromeClient {
    interface CustomViewCallback {
    }
}
