/*
 * Shows a web page in an X5 web view under a title bar, taking both the page address and the title
 * from the starting intent's extras. Links load inside the same view, the back view closes the
 * screen, and onDestroy tears the web view down before the activity itself is destroyed.
 */
package com.valdanix.westlink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.view.progress.WebProgressBarView;
import com.valdanix.westlink.view.x5webview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AgreementActivity extends BaseEventBusRootActivity implements View.OnClickListener {

    private X5WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private WebProgressBarView progressBar;

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_agreement);
        iSystemBarPresenterCompl.setSysTextGray();

    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        // Returning false makes the web view load each clicked link itself instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }
        });

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // With no title extra, the title from the layout stays unchanged.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // If the url extra is absent, null is passed to loadUrl.
        webView.loadUrl(url);
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view stops loading, loses its history, form data, children and client, and is
        // destroyed; then the decor view is emptied. Any throwable is only printed, so the finally
        // block always reaches super.onDestroy.
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearFormData();
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            super.onDestroy();
        }

    }
}
