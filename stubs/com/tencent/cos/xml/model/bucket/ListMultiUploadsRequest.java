package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * Small working replacement for the object storage SDK's request to list the unfinished multipart uploads of a bucket.
 */
public class ListMultiUploadsRequest extends CosXmlRequest {
    public ListMultiUploadsRequest(String bucket) {
        super(bucket, null);
    }
}
