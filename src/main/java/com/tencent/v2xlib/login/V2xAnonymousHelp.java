/*
 * Keeps one process-wide anonymous identity (openId, carId) and rebuilds an anonymous session when
 * the SDK reports login trouble. setAnonymousUserInfo has to run before init, because init
 * installs the error listener only when openId is non-empty. Both listener callbacks lead to
 * loginV2xAnonymous. That method tries registerAnonymous first and falls back to loginAnonymous
 * when the server answers that the openId already exists. Each network call stores its Disposable
 * in one shared field, which release cancels.
 */
package com.tencent.v2xlib.login;

import android.text.TextUtils;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.V2xErrorConstants;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.IV2xErrorListener;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.listener.SdkListenerHolder;

import io.reactivex.rxjava3.disposables.Disposable;

public class V2xAnonymousHelp {

    private static final String TAG = V2xAnonymousHelp.class.getSimpleName();

    private String openId;
    private String carId;

    /**
     * Only the latest register or login call's handle is kept here, so release cancels just that
     * one.
     */
    private Disposable disposable;

    /**
     * The nested holder creates the single instance the first time getInstance touches it, and JVM
     * class initialization runs that creation once.
     */
    public static class Holder {
        public static V2xAnonymousHelp v2xAnonymousHelp = new V2xAnonymousHelp();
    }

    public static V2xAnonymousHelp getInstance() {
        return Holder.v2xAnonymousHelp;
    }

    /**
     * With no openId there is no anonymous identity to restore, so the listener is left
     * unregistered and init does nothing else.
     */
    public void init() {
        if (!isCurAnonymousLogin()) {
            Logger.error(TAG, "init error ,  open id is null");
            return;
        }
        SdkListenerHolder listenerHolder = V2XModule.getInstance().getSdkListenerHolder();
        Logger.debug(TAG, "init listenerHolder == null :" + (listenerHolder == null));
        if (listenerHolder != null) {
            listenerHolder.setV2xErrorListener(v2xErrorListener);
        }
    }

    /**
     * 当前是否是匿名用户
     * @return true 是匿名用户，false 非匿名用户
     */
    public boolean isCurAnonymousLogin() {

        return !TextUtils.isEmpty(openId);
    }

    /**
     * Reached only from registerAnonymous after the server says the openId already exists; both
     * outcomes are only logged here.
     */
    private void loginAnonymous(String openId) {
        disposable = LoginManager.getInstance().checkUserInfo(openId,
                "anonymous",
                new LoginListener<BaseLoginRet<LoginUserData>>() {
                    @Override
                    public void onErrorMsg(int errCode, String errMsg) {
                        Logger.error(TAG, "loginAnonymous onErrorMsg " + errMsg);
                    }

                    @Override
                    public void onSuccess(BaseLoginRet<LoginUserData> data) {
                        Logger.debug(TAG, "loginAnonymous onSuccess " + data);
                    }
                });
    }

    /**
     * Installed on the SDK listener holder by init; every path that acts goes through
     * loginV2xAnonymous.
     */
    private IV2xErrorListener v2xErrorListener = new IV2xErrorListener() {

        @Override
        public void onCheckTokenError(int errorCode, String errorMsg) {
            // A missing user is recognized either by its error code or by the server's message
            // text, and either one triggers recovery.
            if (errorCode == V2xErrorConstants.ErrorUserNotExists || (errorMsg != null && errorMsg.contains("can`t find user record"))) {
                // Only an anonymous session is rebuilt; other login types are left alone and just
                // logged.
                if (!LoginManager.getInstance().isAnonymousLogin()) {

                    Logger.error(TAG, "onCheckTokenError, is not isAnonymousLogin,don't hand.");
                    return;
                }

                // Local login data is cleared first because loginV2xAnonymous skips registration
                // while LoginManager still reports a logged-in user.
                LoginManager.getInstance().cleanLocalLoginInfo();
                loginV2xAnonymous();
            }
        }

        @Override
        public void onUserNotLogin() {

            loginV2xAnonymous();
        }
    };

    private void registerAnonymous(String openid, String carId) {
        Logger.debug(TAG, "registerAnonymous openid:" + openid);
        UserInfo userInfo = new UserInfo();
        if (!TextUtils.isEmpty("native")) {
            userInfo.AppType = "native";
        }

        userInfo.TypeID = "anonymous";
        userInfo.OpenID = openid;
        // With no carId given, one is built from a fixed prefix plus the first five characters of
        // openid, e.g. openid "abcdef12" gives the prefix followed by "abcde".
        if (TextUtils.isEmpty(carId)) {
            carId = "匿A" + openid.substring(0, 5);
        }
        userInfo.CarID = carId;
        userInfo.CarKind = "社会车辆";
        userInfo.NickName = openid;

        disposable = LoginManager.getInstance().registerUserInfo(userInfo,
                new LoginListener() {
                    @Override
                    public void onErrorMsg(int errCode, String errMsg) {
                        Logger.error(TAG, "registerAnonymous onErrorMsg code : " + errCode + " " + errMsg);
                        // An "already exists" answer, by code or by message text, means the
                        // identity is on the server, so it logs in with the same openid instead.
                        if (errCode == V2xErrorConstants.ErrorUserExists || (!TextUtils.isEmpty(errMsg) && errMsg.contains("anonymous openID already exist"))) {
                            loginAnonymous(openid);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Logger.debug(TAG, "registerAnonymous onSuccess");
                    }
                });
    }


    public void loginV2xAnonymous() {
        Logger.debug(TAG, "loginV2xAnonymous :" + openId + " - " + carId);

        // In local-compute mode a network login is attempted only when Config.isSupportObuAndNet
        // is set; otherwise the call returns at once.
        if (Config.IS_LOCAL_COMPUTE_CAPACITY) {
            if (!Config.isSupportObuAndNet) {
                Logger.debug(TAG, "cur not support net login");
                return;
            }
        }

        // Registration is always tried first, even for a returning anonymous user, whose "already
        // exists" error then leads to loginAnonymous.
        if (!LoginManager.getInstance().isUserLogin()) {
            registerAnonymous(openId, carId);
        }
    }


    /**
     * Clears the field after disposing, so a second call, or a call with nothing pending, does
     * nothing.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

    }

    public void setAnonymousUserInfo(String openId, String carId) {
        this.openId = openId;
        this.carId = carId;
    }

}
