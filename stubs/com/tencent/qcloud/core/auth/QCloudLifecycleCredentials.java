package com.tencent.qcloud.core.auth;

/**
 * Small working replacement for the object storage SDK's temporary credentials: keys that hold
 * only for a time.
 */
public interface QCloudLifecycleCredentials {
    boolean isValid();
}
