package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Small working replacement for the object storage SDK's result of dropping a multipart upload.
 */
public class AbortMultiUploadResult extends CosXmlResult {
}
