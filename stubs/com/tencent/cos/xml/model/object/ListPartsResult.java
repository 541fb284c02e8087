package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.ListParts;

/**
 * Small working replacement for the object storage SDK's result of listing the parts of an upload.
 */
public class ListPartsResult extends CosXmlResult {
    public ListParts listParts;
}
