package com.tencent.v2xlib.login.wx;

import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;

/**
 * Where WxLoginModel reports the end of a WeChat login: logged in, a WeChat user without an
 * account yet (to register with the WeChat profile), or failed.
 */
public interface IWxLoginCallBack {
    void onWxLoginSuccess(LoginUserData data);

    void onNeedRegister(UserInfo userInfo);

    void onWxLoginFailed(int errCode, String errMsg);
}
