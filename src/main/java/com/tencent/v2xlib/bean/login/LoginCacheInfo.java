/*
 * Cached login state: openId, typeId, the token, the token's generation time in seconds and a
 * server URL. isNeedUpdateToken checks that time against the clock, using a six-hour lifetime and
 * a one-hour margin. It flags the token once less than an hour of its life is left.
 */
package com.tencent.v2xlib.bean.login;

public class LoginCacheInfo {

    /**
     * 默认过期时间
     */
    private static final int TOKEN_EXPIRED_TIME = 60 * 60 * 6;
    /**
     * 刷新时间：一小时
     */
    private static final int TOKEN_REFRESH_TIME = 60 * 60;

    public LoginCacheInfo(String openId, String typeId, String token, long tokenGenTime, String serverUrl) {
        this.openId = openId;
        this.typeId = typeId;
        this.token = token;
        this.tokenGenTime = tokenGenTime;
        this.serverUrl = serverUrl;
    }
    public LoginCacheInfo() {

    }

    /**
     * Returns the lifetime in seconds, 21600; the one-hour margin has no getter.
     */
    public static int getTokenExpiredTime() {
        return TOKEN_EXPIRED_TIME;
    }

    /**
     * Token 解密后的数组openId,类型为字符串
     */
    private String openId;

    /**
     * Token 解密后的数组DLOpenId,类型为字符串
     */
    private String typeId;
    /**
     * 登录成功后获得的token，解密后的第一位表示 token本身
     */
    private String token;

    /**
     * Token 解密后的数组timestamp,类型为字符串 单位为秒
     */
    private long tokenGenTime;

    private String serverUrl;

    public String getOpenId() {
        return openId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getToken() {
        return token;
    }

    public long getTokenGenTime() {
        return tokenGenTime;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * 判断token是否需要刷新 当前时间+刷新时间-token生成时间 > 过期时间  即token过期时间与当前时间的差值不足一小时，进行刷新
     */
    public boolean isNeedUpdateToken(){
        // A zero or negative time counts as unknown and never asks for a refresh. Example: a token
        // made at 1,000,000 s expires at 1,021,600. At clock 1,018,000 the check gives 0, so the
        // result is false; one second later it gives 1, so the result is true.
        if (tokenGenTime <= 0){
            return false;
        }
        //用于对比的当前时间
        long now= System.currentTimeMillis() / 1000 + TOKEN_REFRESH_TIME;
        //需要刷新
        return now - tokenGenTime - TOKEN_EXPIRED_TIME > 0;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenGenTime(long tokenGenTime) {
        this.tokenGenTime = tokenGenTime;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


}
