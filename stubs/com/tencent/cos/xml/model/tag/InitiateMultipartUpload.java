package com.tencent.cos.xml.model.tag;

/**
 * Small working replacement for the object storage SDK's answer to opening a multipart upload.
 */
public class InitiateMultipartUpload {
    public String key;
    public String uploadId;
}
