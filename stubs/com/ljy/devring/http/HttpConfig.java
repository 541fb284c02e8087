package com.ljy.devring.http;

/**
 * Small working replacement for DevRing's HTTP settings. The app makes its own Retrofit clients, so
 * these values are only kept here.
 */
public class HttpConfig {
    private String baseUrl;
    private int connectTimeout;
    private int readTimeout;
    private boolean isUseCache;
    private boolean isUseRetryWhenError;
    private int maxRetryCount;
    private int timeRetryDelay;
    private boolean isUseLog;

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpConfig setIsUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
        return this;
    }

    public HttpConfig setIsUseRetryWhenError(boolean isUseRetryWhenError) {
        this.isUseRetryWhenError = isUseRetryWhenError;
        return this;
    }

    public HttpConfig setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public HttpConfig setTimeRetryDelay(int timeRetryDelay) {
        this.timeRetryDelay = timeRetryDelay;
        return this;
    }

    public HttpConfig setIsUseLog(boolean isUseLog) {
        this.isUseLog = isUseLog;
        return this;
    }
}
