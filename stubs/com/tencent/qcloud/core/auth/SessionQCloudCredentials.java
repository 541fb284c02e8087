package com.tencent.qcloud.core.auth;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small working replacement for the object storage SDK's session credentials: a temporary key pair
 * with its token, valid from startTime until expiredTime (Unix seconds) when the token is the one
 * the control server issues with the pair: secretId.expiredTime.signature, the signature being the
 * URL-safe Base64 (no padding) HMAC-SHA256 of "secretId.expiredTime" keyed with secretKey.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey) || startTime > now || now >= expiredTime)
            return false;
        String signed = secretId + "." + expiredTime;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(signed.getBytes(StandardCharsets.UTF_8));
            return TextUtils.equals(token, signed + "."
                    + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
