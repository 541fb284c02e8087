package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/**
 * Small working replacement for the object storage SDK's transfer manager: starts an upload task
 * for a local file. Files go whole, so there is no earlier upload id to resume.
 */
public class TransferManager {
    private final CosXmlService cosXmlService;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(cosXmlService, new PutObjectRequest(bucket, cosPath, srcPath));
    }
}
