package com.ljy.devring.image;

/**
 * Small working replacement for DevRing's image settings. ImageManager uses the placeholder ids and
 * always loads through OkHttp without caches.
 */
public class ImageConfig {
    int loadingResId;
    int errorResId;

    public ImageConfig setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
        return this;
    }

    public ImageConfig setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public ImageConfig setIsUseOkhttp(boolean isUseOkhttp) {
        return this;
    }

    public ImageConfig setIsUseMemoryCache(boolean isUseMemoryCache) {
        return this;
    }

    public ImageConfig setIsUseDiskCache(boolean isUseDiskCache) {
        return this;
    }

    public ImageConfig setIsDiskCacheExternal(boolean isDiskCacheExternal) {
        return this;
    }
}
