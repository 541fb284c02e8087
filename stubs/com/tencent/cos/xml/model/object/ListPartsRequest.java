package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * Small working replacement for the object storage SDK's request to list the stored parts of a multipart upload.
 */
public class ListPartsRequest extends CosXmlRequest {
    public final String uploadId;

    public ListPartsRequest(String bucket, String cosPath, String uploadId) {
        super(bucket, cosPath);
        this.uploadId = uploadId;
    }
}
