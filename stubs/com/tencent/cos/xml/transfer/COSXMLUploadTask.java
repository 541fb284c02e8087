package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/**
 * Small working replacement for the object storage SDK's upload task of the transfer manager.
 */
public class COSXMLUploadTask extends COSUploadTask {
    COSXMLUploadTask(CosXmlService cosXmlService, PutObjectRequest request) {
        super(cosXmlService, request);
    }
}
