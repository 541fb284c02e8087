package com.tencent.v2xlib.bean.login;

/**
 * Data of a successful login: the stored user and the token the later calls send.
 */
public class LoginUserData {
    public UserInfo User;
    public String Token;
}
