package com.tencent.cos.xml.exception;

/**
 * Small working replacement for the object storage SDK's client-side failure (no keys, a local file or the disk).
 */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
