/*
 * Bundles the captcha id, user name and password for one login request; the constructor stores all
 * three as given, with no null or empty checks, and the setters can replace any of them later.
 */
package com.tencent.v2xlib.bean.ticket;

public class DoLoginBean {

    public String captchaId;
    public String username;
    public String userPwd;

    public DoLoginBean(String captchaId, String username, String userPwd) {
        this.captchaId = captchaId;
        this.username = username;
        this.userPwd = userPwd;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUsername() {
        return username;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
