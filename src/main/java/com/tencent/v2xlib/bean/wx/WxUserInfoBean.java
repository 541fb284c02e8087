/*
 * Read-only WeChat profile reply with getters only. Each field name is the reply's key, so
 * renaming a field stops it being filled. Check errcode (0 on success) before using the profile.
 * An absent key leaves its string field null and its int field 0.
 */
package com.tencent.v2xlib.bean.wx;

/**
 * WeChat's user-info reply; errcode is 0 on success.
 */
public class WxUserInfoBean {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String country;
    private String province;
    private String city;
    private String lang;
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLang() {
        return lang;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
