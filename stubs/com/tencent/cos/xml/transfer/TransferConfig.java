package com.tencent.cos.xml.transfer;

/**
 * Small working replacement for the object storage SDK's transfer settings: the local store takes
 * each file whole, so there is nothing to set.
 */
public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
