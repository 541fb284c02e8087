package com.tencent.cos.xml;

/**
 * Small working replacement for the object storage SDK's client settings: the region names the
 * folder that holds its buckets; log switch and transport have no meaning for local folders.
 */
public class CosXmlServiceConfig {
    final String region;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
