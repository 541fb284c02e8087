package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;

/**
 * Small working replacement for the object storage SDK's result of listing a bucket's unfinished uploads.
 */
public class ListMultiUploadsResult extends CosXmlResult {
    public ListMultipartUploads listMultipartUploads;
}
