package com.ljy.devring.http;

/**
 * Small working replacement for DevRing's HTTP settings. The app makes its own Retrofit clients, so
 * it takes these values and keeps none.
 */
public class HttpConfig {
    public HttpConfig setBaseUrl(String baseUrl) {
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        return this;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        return this;
    }

    public HttpConfig setIsUseCache(boolean isUseCache) {
        return this;
    }

    public HttpConfig setIsUseRetryWhenError(boolean isUseRetryWhenError) {
        return this;
    }

    public HttpConfig setMaxRetryCount(int maxRetryCount) {
        return this;
    }

    public HttpConfig setTimeRetryDelay(int timeRetryDelay) {
        return this;
    }

    public HttpConfig setIsUseLog(boolean isUseLog) {
        return this;
    }
}
