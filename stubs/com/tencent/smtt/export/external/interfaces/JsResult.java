package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view's answer to a JavaScript dialog, handed to WebChromeClient.
 */
public interface JsResult {
}
