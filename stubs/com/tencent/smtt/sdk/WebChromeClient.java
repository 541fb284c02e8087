package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for the X5 web view's chrome client. WebView hands the platform's calls on to it;
 * returning false leaves JavaScript dialogs to the platform.
 */
public class WebChromeClient {
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
