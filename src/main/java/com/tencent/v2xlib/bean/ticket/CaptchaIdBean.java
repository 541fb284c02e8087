/*
 * Pairs a captcha id with a challenge flag; both fields are public and start as null and false.
 */
package com.tencent.v2xlib.bean.ticket;

public class CaptchaIdBean {

    public String id;
    public boolean challenge;

    public String getId() {
        return id;
    }

    public boolean isChallenge() {
        return challenge;
    }

    public void setChallenge(boolean challenge) {
        this.challenge = challenge;
    }

    public void setId(String id) {
        this.id = id;
    }
}
