package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Small working replacement for the object storage SDK's result of joining the parts into the object.
 */
public class CompleteMultiUploadResult extends CosXmlResult {
}
