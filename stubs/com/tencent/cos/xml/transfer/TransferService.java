package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/**
 * Small working replacement for the object storage SDK's transfer service: starts an upload task
 * for a put request.
 */
public class TransferService {
    private final CosXmlService cosXmlService;

    public TransferService(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    public COSUploadTask upload(PutObjectRequest request) {
        return new COSUploadTask(cosXmlService, request);
    }
}
