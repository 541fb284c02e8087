package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Small working replacement for the object storage SDK's result of storing a part: the part's ETag.
 */
public class UploadPartResult extends CosXmlResult {
    public String eTag;
}
