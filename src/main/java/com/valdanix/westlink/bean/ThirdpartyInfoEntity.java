package com.valdanix.westlink.bean;

import com.tencent.v2xlib.bean.wx.WxUserInfoBean;

/**
 * A third-party user profile (WeChat's user info); source names the login it came from, e.g.
 * "wechat_open".
 */
public class ThirdpartyInfoEntity extends WxUserInfoBean {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
