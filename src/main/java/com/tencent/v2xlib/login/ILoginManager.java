/*
 * Declares the login operations the SDK exposes: SMS code requests and checks, registering,
 * looking up, updating and deleting users, token checks and refresh, and reads of the locally
 * cached login. The network operations report through a LoginListener and return an RxJava
 * Disposable, so the caller can cancel them. The rest are synchronous getters over the cached
 * login state.
 */
package com.tencent.v2xlib.login;

import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginCacheInfo;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;

import io.reactivex.rxjava3.disposables.Disposable;

public interface ILoginManager {
    Disposable checkUserInfo(String openId, String typeId, LoginListener<BaseLoginRet<LoginUserData>> listener);

    void cleanLocalLoginInfo();

    String createUpdateUserParam(String userAvatarUrl, String userNickName, String userGender, String userIdNumber);

    Disposable deleteUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet> listener);

    Disposable getCode(String phoneStr, LoginListener<BaseLoginRet> listener);

    String getLocalLoginOpenId();

    LoginCacheInfo getLoginCacheInfo();

    UserInfo getLoginUserInfo();

    String getLoginUserToken();

    String getUserLoginType();

    boolean isAnonymousLogin();

    boolean isUserLogin();

    Disposable registerUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet<LoginUserData>> listener);

    /**
     * In LoginManager this call blocks the calling thread when it goes to the server, and it
     * returns false when the user is not logged in, the server URL has changed or a refresh fails.
     */
    boolean updateTokenIfNeed(boolean checkOnServer);

    Disposable updateUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet<LoginUserData>> listener);

    Disposable updateUserInfo(String openId, String typeId, String userInfo, LoginListener<BaseLoginRet<LoginUserData>> listener);

    Disposable checkCode(String phoneStr, String userCode, LoginListener<BaseLoginRet<LoginUserData>> listener);

    Disposable checkToken(LoginListener<BaseLoginRet> listener);
}
