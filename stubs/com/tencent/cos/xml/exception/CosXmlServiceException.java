package com.tencent.cos.xml.exception;

/**
 * Small working replacement for the object storage SDK's service-side failure (keys refused, no such upload, a bad part).
 */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
