package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * Small working replacement for the object storage SDK's request to drop a multipart upload and its parts.
 */
public class AbortMultiUploadRequest extends CosXmlRequest {
    public final String uploadId;

    public AbortMultiUploadRequest(String bucket, String cosPath, String uploadId) {
        super(bucket, cosPath);
        this.uploadId = uploadId;
    }
}
