package com.valdanix.westlink.bean;

/**
 * A third-party user profile (WeChat's user info); source names the login it came from, e.g.
 * "wechat_open".
 */
public class ThirdpartyInfoEntity {
    private String source;
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String country;
    private String province;
    private String city;
    private String lang;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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
}
