package com.tencent.cos.listener;

/**
 * Outcome of a picture upload: the stored object's URL, or the error message.
 */
public interface OnUploadedListener {
    void onUpload(String url);

    void onFail(String msg);
}
