/*
 * Runs WeChat OAuth login through one shared instance. startWxAuthReq stores the app credentials,
 * creates the IWXAPI and sends an auth request, and BaseWXEntryActivity passes the reply to
 * onWxResp. An OK reply's code is exchanged over the WeChat web API for an access token and
 * openid, and then for the user profile. loginWx then asks LoginManager whether that WeChat user
 * exists. Every outcome goes to the IWxLoginCallBack, which must be set before startWxAuthReq, and
 * the token exchange uses the appId and appSec from the latest start.
 */
package com.tencent.v2xlib.login.wx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.ilog.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.v2xbase.constants.V2xErrorConstants;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.bean.wx.WXAccessTokenBean;
import com.tencent.v2xlib.bean.wx.WxUserInfoBean;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import app.net.LoginNetwork;

public class WxLoginModel {
    private static final String TAG = "WxLoginModel";
    /** The setting that points the WeChat web API calls elsewhere, e.g. at a stand-in on 127.0.0.1. */
    public static final String WX_API_URL = "wx.api.url";

    /**
     * Created anew on each startWxAuthReq and null before the first one, which BaseWXEntryActivity
     * checks.
     */
    private IWXAPI wxapi;
    private String appId;
    /**
     * Kept from startWxAuthReq because the token exchange in getWxUserInfo needs it together with
     * appId.
     */
    private String appSec;
    private IWxLoginCallBack iWxLoginCallBack;

    public static class Holder {
        public static WxLoginModel wxLoginModel = new WxLoginModel();
    }

    public static WxLoginModel getInstance() {
        return Holder.wxLoginModel;
    }

    public void setWxLoginCallBack(IWxLoginCallBack loginCallBack) {

        iWxLoginCallBack = loginCallBack;
    }

    /** The WeChat web API's address: the setting WX_API_URL, read on each call, else WeChat's own. */
    public static String wxApiUrl() {
        return System.getProperty(WX_API_URL, "https://api.weixin.qq.com");
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * Returns -1 when no callback is set and ERROR_WX_NO_INSTALL when WeChat is not installed.
     * Otherwise it returns 0, which means only that the request was sent; the real outcome arrives
     * later through the callback.
     */
    public int startWxAuthReq(Context context, String appId, String appSec) {

        if (iWxLoginCallBack == null) {
            Logger.error(TAG, "iWxLoginCallBack is null");
            return -1;
        }

        if (!isWxAvailable(context)) {
            return V2xErrorConstants.ERROR_WX_NO_INSTALL;
        }

        this.appId = appId;
        this.appSec = appSec;

        wxapi = WXAPIFactory.createWXAPI(context, appId, true);
        wxapi.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        // The profile scope is requested because the later profile fetch reads nickname, avatar
        // and region fields.
        req.scope = "snsapi_userinfo";
        req.state = "school51_wit_login";

        wxapi.sendReq(req);

        return 0;
    }

    public int onWxResp(BaseResp baseResp) {
        // Only an OK response of type 1 is cast to SendAuth.Resp and treated as an auth result.
        // Any other response, such as a cancel, goes to onWxLoginFailed with its errCode and
        // errStr. The returned errCode does not wait for the network steps.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp.getType() == 1) {
            final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            final String code = resp.code;
            getWxUserInfo(code);
        } else {
            iWxLoginCallBack.onWxLoginFailed(baseResp.errCode, baseResp.errStr);
        }

        return baseResp.errCode;
    }

    private boolean isWxAvailable(Context context) {

        // Scans every installed package for WeChat's package name; the 0 flag asks for no extra
        // package details.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Chains two WeChat web calls: the code becomes a token and openid, and those fetch the
     * profile. Each step is composed with the network scheduler, and the final profile or error is
     * sent to the callback.
     */
    private Disposable getWxUserInfo(String code) {
        Logger.debug(TAG, "getWxUserInfo");
        LoginNetwork loginNetwork = LoginNetwork.InstanceHolder.INSTANCE;
        Logger.debug("\u3007\u3007", "wxAccessToken appid:" + appId + " code:" + code);
        return loginNetwork.loginApiV1.getWxAccessToken(wxApiUrl(), appId, appSec, code, "authorization_code")
                .compose(loginNetwork.applySchedulers())
                .flatMap((WXAccessTokenBean wxAccessTokenBean) -> {
                    String openId = null;
                    String accessToken = null;
                    // An errcode of 0 marks a good token reply; otherwise errmsg becomes an
                    // Observable error that skips the profile call and reaches the throwable
                    // handler.
                    if (wxAccessTokenBean != null && wxAccessTokenBean.getErrcode() == 0) {
                        openId = wxAccessTokenBean.getOpenid();
                        accessToken = wxAccessTokenBean.getAccess_token();
                    } else {
                        return Observable.error(new Throwable(wxAccessTokenBean.getErrmsg()));
                    }

                    Logger.debug("\u3007\u3007", "wxSnsUserinfo openid: " + openId);
                    return loginNetwork.loginApiV1.getWxUserInfo(wxApiUrl(), openId, accessToken)
                            .compose(loginNetwork.applySchedulers());
                })
                .subscribe(wxUserInfoBean -> {
                            // A null profile is reported as code -1 with no message; a nonzero
                            // errcode is passed through with its errmsg.
                            if (wxUserInfoBean == null || wxUserInfoBean.getErrcode() != 0) {
                                int errCode = wxUserInfoBean != null? wxUserInfoBean.getErrcode() : -1;
                                String msg = wxUserInfoBean != null? wxUserInfoBean.getErrmsg() :null;
                                iWxLoginCallBack.onWxLoginFailed(errCode, msg);
                            } else {
                                loginWx(wxUserInfoBean);
                            }
                        }, throwable -> {
                            // Both transport failures and the token-step error end here, reported
                            // as code -1 with the throwable's message.
                            Logger.error(TAG, "getWxUserInfo :" + throwable.toString());
                            iWxLoginCallBack.onWxLoginFailed(-1, throwable.getMessage());
                        }
                );
    }

    /**
     * Copies the WeChat profile into a UserInfo of type "weixin" and keeps it, so it can be handed
     * on if registration is needed.
     */
    private void loginWx(WxUserInfoBean wxUserInfoBean) {
        Logger.debug(TAG, "loginWx Openid:" + wxUserInfoBean.getOpenid());
        final UserInfo userInfo = new UserInfo();
        userInfo.OpenID = wxUserInfoBean.getOpenid();
        userInfo.TypeID = "weixin";
        userInfo.NickName = wxUserInfoBean.getNickname();
        userInfo.AvatarUrl = wxUserInfoBean.getHeadimgurl();
        userInfo.Country = wxUserInfoBean.getCountry();
        userInfo.Province = wxUserInfoBean.getProvince();
        userInfo.City = wxUserInfoBean.getCity();
        userInfo.Language = wxUserInfoBean.getLang();

        LoginManager.getInstance().checkUserInfo(userInfo.OpenID, userInfo.TypeID, new LoginListener<BaseLoginRet<LoginUserData>>() {
            @Override
            public void onErrorMsg(int errCode, String errMsg) {
                Logger.error(TAG, "loginWx checkUserInfo onErrorMsg code:" + errCode + " msg:" + errMsg);
                // A missing account is not a failure: the prepared UserInfo goes to onNeedRegister
                // so the caller can register it.
                if (errCode == V2xErrorConstants.ErrorUserNotExists || (!TextUtils.isEmpty(errMsg) && errMsg.contains("can`t find user record"))) {
                    iWxLoginCallBack.onNeedRegister(userInfo);
                } else {
                    iWxLoginCallBack.onWxLoginFailed(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(BaseLoginRet<LoginUserData> data) {
                Logger.debug(TAG, "loginWx checkUserInfo surrcess ! code:" + data.code);
                // Success needs the server flag plus non-null data and User; a reply without user
                // data is reported as a failure with the server's code and msg.
                if (data.isSuccess() && data.data != null && data.data.User != null) {
                    iWxLoginCallBack.onWxLoginSuccess(data.data);
                } else {
                    iWxLoginCallBack.onWxLoginFailed(data.code, data.msg);
                }
            }
        });
    }


}
