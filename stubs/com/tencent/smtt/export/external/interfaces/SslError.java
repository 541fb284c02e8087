package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view's SSL error: what WebViewClient.onReceivedSslError is handed.
 */
public interface SslError {
}
