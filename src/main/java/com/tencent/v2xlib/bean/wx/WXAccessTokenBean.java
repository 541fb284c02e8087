/*
 * Read-only access-token reply. The field names copy the reply's keys, so the fields fill by name.
 * Check errcode (0 on success) before using access_token or openid.
 */
package com.tencent.v2xlib.bean.wx;

/**
 * WeChat's access-token reply; errcode is 0 on success.
 */
public class WXAccessTokenBean {
    private String access_token;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
