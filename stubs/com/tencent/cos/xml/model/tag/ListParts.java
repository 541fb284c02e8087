package com.tencent.cos.xml.model.tag;

import java.util.List;

/**
 * Small working replacement for the object storage SDK's listing of an upload's stored parts, in
 * part number order.
 */
public class ListParts {
    public List<Part> parts;

    public static class Part {
        public String partNumber;
        public String eTag;
    }
}
