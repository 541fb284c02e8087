package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * Small working replacement for the object storage SDK's request to store one numbered part of a multipart upload.
 */
public class UploadPartRequest extends CosXmlRequest {
    public final int partNumber;
    public final byte[] data;
    public final String uploadId;

    public UploadPartRequest(String bucket, String cosPath, int partNumber, byte[] data, String uploadId) {
        super(bucket, cosPath);
        this.partNumber = partNumber;
        this.data = data;
        this.uploadId = uploadId;
    }
}
