package com.valdanix.westlink.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.v2xlib.bean.wx.WxUserInfoBean;
import com.tencent.v2xlib.login.wx.WxLoginModel;
import com.valdanix.westlink.bean.ThirdpartyInfoEntity;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.common.RxSchedulers;

import app.net.LoginApi2;
import app.net.LoginNetwork;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Exchanges a WeChat authorisation code for the user's profile through WeChat's web API
 * (LoginApi2, at WxLoginModel.wxApiUrl(); the app secret from westlink.weixin.secret) and delivers
 * it in getLiveData() with source "wechat_open".
 */
public class WXAccessTokenViewModel extends ViewModel {

    private final MutableLiveData<ThirdpartyInfoEntity> liveData = new MutableLiveData<>();
    private final Gson gson = new Gson();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<ThirdpartyInfoEntity> getLiveData() {
        return liveData;
    }

    /**
     * code: the code of WeChat's authorisation response; lang: its language (LoginApi2's user-info
     * call does not send it).
     */
    public void getWXAccessToken(String code, String lang) {
        LoginApi2 api = LoginNetwork.getInstance().loginApiV1;
        // A reply with an errcode fails.
        disposables.add(api.getWxAccessToken(WxLoginModel.wxApiUrl(), AppConfig.getAppidWeixin(),
                System.getProperty("westlink.weixin.secret", ""), code, "authorization_code")
                .flatMap(token -> token.getErrcode() != 0
                        ? Observable.<WxUserInfoBean>error(new Exception(token.getErrmsg()))
                        : api.getWxUserInfo(WxLoginModel.wxApiUrl(), token.getOpenid(), token.getAccess_token()))
                .map(user -> {
                    if (user.getErrcode() != 0) {
                        throw new Exception(user.getErrmsg());
                    }
                    ThirdpartyInfoEntity entity = gson.fromJson(gson.toJsonTree(user), ThirdpartyInfoEntity.class);
                    entity.setSource("wechat_open");
                    return entity;
                }).compose(RxSchedulers.io_main()).subscribe(liveData::setValue, throwable -> {
                    RingLog.e("微信授权失败：" + throwable.getMessage());
                    RingToast.show("微信授权失败：" + throwable.getMessage());
                }));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
