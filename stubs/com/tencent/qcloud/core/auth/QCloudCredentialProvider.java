package com.tencent.qcloud.core.auth;

/**
 * Small working replacement for the object storage SDK's credential provider: hands the storage
 * client the temporary keys it checks on every request.
 */
public interface QCloudCredentialProvider {
    QCloudLifecycleCredentials getCredentials();
}
