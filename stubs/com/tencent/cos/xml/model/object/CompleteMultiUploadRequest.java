package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.Map;

/**
 * Small working replacement for the object storage SDK's request to join the listed parts (number to ETag) of a multipart upload into the object.
 */
public class CompleteMultiUploadRequest extends CosXmlRequest {
    public final String uploadId;
    public final Map<Integer, String> partNumberAndETag;

    public CompleteMultiUploadRequest(String bucket, String cosPath, String uploadId, Map<Integer, String> partNumberAndETag) {
        super(bucket, cosPath);
        this.uploadId = uploadId;
        this.partNumberAndETag = partNumberAndETag;
    }
}
