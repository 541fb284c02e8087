package com.tencent.cos.xml.model.tag;

import java.util.List;

/**
 * Small working replacement for the object storage SDK's listing of a bucket's unfinished
 * multipart uploads, in key order.
 */
public class ListMultipartUploads {
    public String bucket;
    public List<Upload> uploads;

    public static class Upload {
        public String key;
        public String uploadID;
    }
}
