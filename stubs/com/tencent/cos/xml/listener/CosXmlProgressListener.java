package com.tencent.cos.xml.listener;

/**
 * Small working replacement for the object storage SDK's progress callback: bytes stored so far
 * of the total.
 */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
