/*
 * Shows a pop-up card for a pushed video URL, lets the user start playback in an embedded web
 * view, and hides the card after a countdown or when the user closes it. showVideoView opens the
 * card, and setTime then runs a 5-second countdown. hideVideoDialog hides everything and starts a
 * 180-second suppression timer; when that timer ends, the same URL may be shown again and the
 * CarContractView is told to reset its message text. isShowVideo and currVideoUrl control this
 * cycle, and the two Disposables hold the countdown and suppression timers. destroy disposes both
 * timers and the web view.
 */
package com.valdanix.westlink.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.mvp.common.RxSchedulers;
import com.valdanix.westlink.mvp.view.CarContractView;
import com.valdanix.westlink.view.x5webview.X5WebView;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.util.NetworkUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TxShowPushView extends LinearLayout {
    private CardView cvVideo;
    private ImageView ivPlay;
    private TextView tvTip;
    private LinearLayout llMobileNetwork;
    private CardView cvClose;
    private X5WebView x5WebView;

    private Context context;
    /**
     * Holds the 5-second auto-close countdown; it is disposed when playback starts or the card
     * hides.
     */
    private Disposable disposableVideo;
    /**
     * Holds the 180-second suppression timer started on each hide.
     */
    private Disposable disposableTimeShowView;
    /**
     * Seconds left in the countdown; setTime sets it to 5 and each tick decrements it.
     */
    private int timeUnit;
    /**
     * Last URL shown; the suppression timer clears it to empty so the same URL can appear again.
     */
    private String currVideoUrl;
    /**
     * Receives resetMsgText when suppression ends; it is replaced on every showVideoView call,
     * including calls the gate ignores.
     */
    private CarContractView mView;

    public boolean getIsShowVideo() {
        return isShowVideo;
    }

    /**
     * True from showVideoView until the suppression timer fires; hiding the card alone does not
     * reset it.
     */
    boolean isShowVideo = false;

    public TxShowPushView(Context context) {
        super(context);
        initView(context);
    }

    public TxShowPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TxShowPushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the child views and click handlers exist before any
     * show call; inflating with this as the root attaches the layout to this view.
     */
    public void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.view_tx_push, this);
        cvVideo = view.findViewById(R.id.cv_video);
        ivPlay = view.findViewById(R.id.iv_play);
        tvTip = view.findViewById(R.id.tv_tip);
        cvClose = view.findViewById(R.id.cv_close);
        llMobileNetwork = view.findViewById(R.id.ll_mobile_network);
        initX5web(view);

        // Tapping play first cancels the auto-close countdown, so a started video stays until it
        // is closed. On mobile data when TheApp.PF.getIsNetwork() is false, playVideo(false)
        // switches the layout but loads nothing, and the mobile-network prompt appears instead.
        ivPlay.setOnClickListener(v -> {
            if (disposableVideo != null)
                disposableVideo.dispose();
            if (NetworkUtil.isMobileConnected(context) && !TheApp.PF.getIsNetwork()) {
                playVideo(false);
                llMobileNetwork.setVisibility(View.VISIBLE);
            } else {
                llMobileNetwork.setVisibility(View.GONE);
                playVideo(true);
            }
        });

        // Continue on the mobile-network prompt loads the URL anyway and hides the prompt.
        view.findViewById(R.id.tv_continue_play).setOnClickListener(v -> {
            if (disposableVideo != null)
                disposableVideo.dispose();
            llMobileNetwork.setVisibility(View.GONE);
            playVideo(true);
        });

        cvClose.setOnClickListener(v -> {
            hideVideoDialog();
        });

    }

    public void showVideoView(String url, CarContractView view) {
        mView = view;
        // A URL is shown only if it is non-empty, no popup or suppression window is active, and it
        // differs from the last one. Repeats stay ignored until the timer clears currVideoUrl.
        if (!TextUtils.isEmpty(url) && !isShowVideo && !url.equals(currVideoUrl)) {
            isShowVideo = true;
            currVideoUrl = url;
            //显示播放窗口
            showVideoDialog();
        }
    }

    /**
     * Resets every child to the prompt state, with the play button and tip shown and the web view
     * hidden, then starts the countdown.
     */
    private void showVideoDialog() {
        setVisibility(VISIBLE);
        cvVideo.setVisibility(VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        x5WebView.setVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);
        cvClose.setVisibility(View.VISIBLE);
        llMobileNetwork.setVisibility(View.GONE);
        setTime();
    }

    /**
     * With isPlay false this only rearranges the card; with true it also shows the web view and
     * loads currVideoUrl.
     */
    private void playVideo(Boolean isPlay) {
        if (disposableVideo != null)
            disposableVideo.dispose();
        cvVideo.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        if (isPlay) {
            x5WebView.setVisibility(View.VISIBLE);
            x5WebView.loadUrl(currVideoUrl);
        }
        cvClose.setVisibility(View.VISIBLE);
    }

    /**
     * Public, so a close from outside also starts the suppression period; calling it while already
     * hidden restarts the 180-second timer.
     */
    public void hideVideoDialog() {
        if (disposableVideo != null)
            disposableVideo.dispose();
        setVisibility(View.GONE);
        cvVideo.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        x5WebView.setVisibility(View.GONE);
        // Hiding alone keeps a playing video sounding, so its page is unloaded as well.
        x5WebView.loadUrl("about:blank");
        tvTip.setVisibility(View.GONE);
        cvClose.setVisibility(View.GONE);
        //设置不显示多久时间后，才再次显示
        setTimeShowView();
    }

    private void setTime() {
        // Worked example: the tip starts at 5, the ticks at 1 to 5 seconds show 4, 3, 2, 1 and 0,
        // and the fifth tick hides the card.
        timeUnit = 5;
        tvTip.setText(timeUnit + "秒后自动关闭");
        if (disposableVideo != null)
            disposableVideo.dispose();
        disposableVideo = Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulers.io_main()).subscribe(aLong -> {
            RingLog.i("弹窗5秒定时器：" + String.valueOf(aLong));
            timeUnit--;
            if (timeUnit >= 0) {
                tvTip.setText(timeUnit + "秒后自动关闭");
            }
            if (timeUnit <= 0) {
                // hideVideoDialog disposes this same interval, which ends the countdown.
                hideVideoDialog();
            }
        });
    }

    private void setTimeShowView() {
        // Disposing any earlier timer means the 180 seconds always run from the most recent hide.
        if (disposableTimeShowView != null)
            disposableTimeShowView.dispose();
        // After 180 seconds isShowVideo becomes false and currVideoUrl becomes empty, so even the
        // last URL passes the gate again.
        disposableTimeShowView = Observable.timer(180, TimeUnit.SECONDS).compose(RxSchedulers.io_main()).subscribe(aLong -> {
            isShowVideo = false;
            currVideoUrl = "";
            if (null != mView)
                mView.resetMsgText();
            RingLog.i("设置关闭弹窗后：3分钟再次显示视频：");
        });
    }

    private void initX5web(View view) {
        x5WebView = view.findViewById(R.id.x5webView);

        //处理WebView的SSL错误
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // cancel() refuses to continue past a certificate error, so that page does not
                // load.
                sslErrorHandler.cancel();
            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            // These empty overrides ignore requests for a custom view, so playback stays inside
            // the card.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
        });

        WebSettings webSetting = x5WebView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);//启动缓存
        webSetting.setDomStorageEnabled(true);//是否使用Dom存储API，默认为false
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true); //启用地理定位

        // Cache, database and geolocation stores go in private app directories, which getDir
        // creates if they do not exist.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);//设置应用缓存内容的最大值
        String appCacheDir = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCacheDir);//设置应用缓存文件的路径。该路径必须是应用程序具有适当读/写权限的有效路径。
        String databaseDir = context.getDir("databases", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(databaseDir);//设置数据库存储路径，必须指定路径才能使数据库功能运作
        String geolocationDatabasePath = context.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(geolocationDatabasePath);//设置定位的存储路径。必须设置此路径以使地理定位功能正常工作。


        webSetting.setMixedContentMode(0);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        long time = System.currentTimeMillis();

        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // createInstance must be called before getInstance, which the sync call then uses.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * After the web view is destroyed this view cannot play again; disposing both timers stops any
     * tick from touching the views or calling mView.
     */
    public void destroy() {
        if (x5WebView != null)
            x5WebView.destroy();
        if (disposableVideo != null)
            disposableVideo.dispose();
        if (disposableTimeShowView != null)
            disposableTimeShowView.dispose();
    }

}
