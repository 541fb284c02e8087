/*
 * Drives the WeChat login flow of WxLoginModel. It first checks startWxAuthReq's return codes. It
 * then delivers SendAuth responses by building BaseWXEntryActivity with the response packed into
 * its intent extras. The SignInServers rule supplies the loopback servers. The callback stores a
 * string outcome, which awaitOutcome polls while idling the main looper and then clears, so each
 * step reads only its own result.
 */
package com.tencent.v2xlib.login.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import wxsns.SignInServers;

/**
 * The SDK's WeChat login: WxLoginModel with an IWxLoginCallBack, the response handed on by
 * BaseWXEntryActivity, against the control server and the WeChat web API stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WxLoginModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton shared across tests; each test sets the callback itself.
     */
    private final WxLoginModel model = WxLoginModel.getInstance();
    @Rule
    public final SignInServers servers = new SignInServers();
    /**
     * Written by the callbacks on the main looper; null means there is no result yet.
     */
    private String outcome;

    private final IWxLoginCallBack callBack = new IWxLoginCallBack() {
        @Override
        public void onWxLoginSuccess(LoginUserData data) {
            outcome = "success " + data.User.OpenID;
        }

        @Override
        public void onNeedRegister(UserInfo userInfo) {
            outcome = "register " + userInfo.OpenID + " " + userInfo.NickName;
        }

        @Override
        public void onWxLoginFailed(int errCode, String errMsg) {
            outcome = "failed " + errCode;
        }
    };

    @Before
    public void setUp() {
        LoginManager.init(app);
        V2XConfig.setControlServerURL(servers.controlUrl());
    }

    private String awaitOutcome() throws InterruptedException {
        for (int i = 0; i < 500 && outcome == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        String answer = outcome;
        // Cleared so the next step cannot see a stale result. The method returns null if nothing
        // arrived within about five seconds.
        outcome = null;
        return answer;
    }

    private String respond(int errCode, String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // Packs the response into the extras the same way the WeChat SDK does, so the activity
        // parses it as it would one sent from the app.
        resp.toBundle(extras);
        // The entry activity must finish itself once it has handed the response on.
        assertTrue(Robolectric.buildActivity(BaseWXEntryActivity.class, new Intent().putExtras(extras))
                .create().get().isFinishing());
        return awaitOutcome();
    }

    @Test
    public void authRequestNeedsCallBackAndWeChatThenResponseLogsInOrRegisters() throws Exception {
        model.setWxLoginCallBack(null);
        // With no callback set, the request returns -1.
        assertEquals(-1, model.startWxAuthReq(app, "wxapp", "secret"));
        model.setWxLoginCallBack(callBack);
        // With a callback set but WeChat not installed, the request returns -1001 and sends no
        // broadcast.
        assertEquals(-1001, model.startWxAuthReq(app, "wxapp", "secret"));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once a package named com.tencent.mm is installed, the request goes out as a broadcast
        // carrying the userinfo scope.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals(0, model.startWxAuthReq(app, "wxapp", "secret"));
        assertEquals("snsapi_userinfo", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("wx_auth_scope"));

        // An auth code with no matching account leads to onNeedRegister, carrying the OpenID and
        // nickname the servers return.
        assertEquals("register onew2 wx-new2", respond(0, "new2"));
        UserInfo user = new UserInfo();
        user.OpenID = "oreg2";
        user.TypeID = "weixin";
        // Registers oreg2, so the response with code reg2 then finds an existing account and logs
        // in.
        LoginManager.getInstance().registerUserInfo(user, new LoginListener<BaseLoginRet<LoginUserData>>() {
            @Override
            public void onSuccess(BaseLoginRet<LoginUserData> data) {
                outcome = "registered";
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                outcome = msg;
            }
        });
        assertEquals("registered", awaitOutcome());
        assertEquals("success oreg2", respond(0, "reg2"));
        // A cancelled response reports its own errCode. An empty code with errCode 0 reports -1.
        assertEquals("failed -2", respond(-2, null));
        assertEquals("failed -1", respond(0, ""));
    }
}
