package com.tencent.cos.listener;

/**
 * Progress and outcome of one file upload to COS.
 */
public interface IOnFileUploadListener {
    void onProgress(long complete, long target);

    void onUpload(boolean isSuccess);
}
