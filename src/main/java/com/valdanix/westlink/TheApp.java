/*
 * Sets up process-wide state when the application starts: a static handle to the running instance,
 * a shared preferences wrapper given an auth key, and the DevRing framework's HTTP, image, event
 * bus, database and miscellaneous settings. The static accessors read the stored instance, so they
 * work only once onCreate has run. Android runs Application.onCreate before any activity is
 * created, which is what lets activities read PF and the app context.
 */
package com.valdanix.westlink;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.db.greendao.GreenDBManager;
import com.valdanix.westlink.tools.NaviUtil;
import com.valdanix.westlink.tools.sharedpreferences.BasePfConfig;
import com.ljy.devring.DevRing;
import com.ljy.devring.other.toast.ToastBlackStyle;

public class TheApp extends Application {
    /**
     * Null until onCreate runs, so before then getAppContext returns null and getAppResources
     * throws a NullPointerException.
     */
    public static TheApp app;

    public static BasePfConfig PF;

    public static Resources getAppResources() {
        return app.getResources();
    }

    public static Context getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before PF and DevRing are set up, so the static accessors already work for the
        // rest of startup.
        TheApp.app = this;
        PF = new BasePfConfig(this);
        // PF receives its key right after it is built and before initDevRing, so it is fully set
        // up by the time anything else runs.
        PF.setKey(NaviUtil.getAuthKey(getApplicationContext()));
        initDevRing();
    }

    /**
     * Each configure block only records options; create() runs after all of them, so any new
     * setting must be added before that call.
     */
    private void initDevRing() {
        DevRing.init(this);
        DevRing.configureHttp()
                .setBaseUrl(AppConfig.getApi())//配置Http的BaseUrl
                .setConnectTimeout(120)//配置Http请求的连接超时时间
                .setReadTimeout(120) // 配置Http请求的读取超时时间
                .setIsUseCache(false) // 配置Http请求的缓存
                .setIsUseRetryWhenError(true) // 配置Http请求当接口出错时是否重连
                .setMaxRetryCount(3) // 配置Http请求重连次数
                .setTimeRetryDelay(3)  // 配置Http请求重连间隔
                .setIsUseLog(AppConfig.isProduction);// 配置Http请求时是否用Log记录整个请求过程
        DevRing.configureImage()
                .setLoadingResId(R.mipmap.loading) //配置图片加载时的占位图
                .setErrorResId(R.mipmap.loading_fail) // 配置图片加载错误时的占位图
                .setIsUseOkhttp(true)// 配置图片加载时是否使用OkHttp网络库
                .setIsUseMemoryCache(false) // 配置图片加载时是否使用内存缓存
                .setIsUseDiskCache(false) // 配置图片加载时是否使用磁盘缓存
                .setIsDiskCacheExternal(false);// 配置图片加载时缓存是否用外部存储
        DevRing.configureBus()
                .setIsUseIndex(true);//配置 Deving-bus 是否需要在编译期使用 EventBus Index
        DevRing.configureDB(new GreenDBManager()); //配置全局的数据库管理者
        DevRing.configureOther() //支持其他配置
                .setIsUseCrashDiary(true) // 配置程序发生 Crash 时是否记录在日记中
                .setIsShowRingLog(AppConfig.isProduction) // 配置框架日志是否输出
                .setToastStyle(new ToastBlackStyle());
        DevRing.create();

    }


}
