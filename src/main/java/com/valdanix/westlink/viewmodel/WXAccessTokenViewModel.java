package com.valdanix.westlink.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;
import com.valdanix.westlink.bean.ThirdpartyInfoEntity;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.common.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Exchanges a WeChat authorisation code for the user's profile through WeChat's web API (the
 * address comes from the system property wx.api.url, default https://api.weixin.qq.com, the app
 * secret from westlink.weixin.secret) and delivers it in getLiveData() with source "wechat_open".
 */
public class WXAccessTokenViewModel extends ViewModel {

    private final MutableLiveData<ThirdpartyInfoEntity> liveData = new MutableLiveData<>();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<ThirdpartyInfoEntity> getLiveData() {
        return liveData;
    }

    /**
     * code: the code of WeChat's authorisation response; lang: its language, asked for the profile.
     */
    public void getWXAccessToken(String code, String lang) {
        disposables.add(Observable.fromCallable(() -> {
            JsonObject token = get("sns/oauth2/access_token", "appid", AppConfig.getAppidWeixin(),
                    "secret", System.getProperty("westlink.weixin.secret", ""), "code", code,
                    "grant_type", "authorization_code");
            JsonObject user = get("sns/userinfo", "access_token", token.get("access_token").getAsString(),
                    "openid", token.get("openid").getAsString(), "lang", lang);
            ThirdpartyInfoEntity entity = gson.fromJson(user, ThirdpartyInfoEntity.class);
            entity.setSource("wechat_open");
            return entity;
        }).compose(RxSchedulers.io_main()).subscribe(liveData::setValue, throwable -> {
            RingLog.e("微信授权失败：" + throwable.getMessage());
            RingToast.show("微信授权失败：" + throwable.getMessage());
        }));
    }

    // GET on WeChat's API with the given query name/value pairs; a reply with an errcode fails.
    private JsonObject get(String path, String... query) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("wx.api.url", "https://api.weixin.qq.com"))
                .newBuilder().addPathSegments(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            JsonObject reply = gson.fromJson(response.body().string(), JsonObject.class);
            if (reply.has("errcode") && reply.get("errcode").getAsInt() != 0) {
                throw new Exception(reply.get("errmsg").getAsString());
            }
            return reply;
        }
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
