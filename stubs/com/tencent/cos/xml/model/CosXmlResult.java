package com.tencent.cos.xml.model;

/**
 * Small working replacement for the object storage SDK's result: accessUrl is the file URL of the
 * object a request stored.
 */
public class CosXmlResult {
    public String accessUrl;

    public String printResult() {
        return getClass().getSimpleName() + (accessUrl != null ? " " + accessUrl : "");
    }
}
