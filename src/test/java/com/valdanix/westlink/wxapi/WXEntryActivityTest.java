/*
 * Drives WeChat sign-in end to end: LauncherActivity leads to the login screen, and the WeChat
 * button and agreement dialog decide whether an auth request is broadcast. WXEntryActivity is then
 * built from serialised SendAuth responses, and the test waits for the screen the app starts next.
 * The SignInServers rule runs the control server and the WeChat web API on loopback before each
 * setUp. Answers from those servers reach the main looper asynchronously, which is why nextScreen
 * polls.
 */
package com.valdanix.westlink.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.v2xlib.login.LoginManager;
import com.valdanix.westlink.R;
import com.valdanix.westlink.activity.LauncherActivity;
import com.valdanix.westlink.activity.NaviWarnActivity;
import com.valdanix.westlink.activity.TxCarInfoActivity;
import com.valdanix.westlink.activity.TxLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import wxsns.SignInServers;

/**
 * WeChat login from the login screen's button to the main or the registration screen, with the
 * control server and the WeChat web API stand-in from stubs/ on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Robolectric records every broadcast on this application and never clears the list within a
     * test, so weixinAnswered reports a running total.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final SignInServers servers = new SignInServers();
    private ActivityController<TxLoginActivity> screen;
    private TxLoginActivity login;

    @Before
    public void setUp() throws Exception {
        // A click that an earlier test left without idling keeps ButterKnife's debouncing shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Set before any screen is built, so the app talks to the rule's control server from
        // startup onward.
        System.setProperty("westlink.server", servers.controlUrl());
        LoginManager.init(app);
        LoginManager.getInstance().cleanLocalLoginInfo(); // the SDK's singleton keeps an earlier test's login
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The login screen is built from the intent the launcher actually started, so it carries
        // whatever extras the launcher adds.
        screen = Robolectric.buildActivity(TxLoginActivity.class, next).setup();
        login = screen.get();
    }

    @After
    public void tearDown() {
        screen.destroy(); // off the EventBus
        System.clearProperty("westlink.server");
    }

    /**
     * The return value is cumulative: it counts all broadcasts so far, not just those caused by
     * this call.
     */
    private int weixinAnswered(int button) {
        login.findViewById(R.id.iv_weixin).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        // The click opens the agreement dialog, and button chooses its answer: tv_sure agrees,
        // tv_cancel declines.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(app).getBroadcastIntents().size();
    }

    /** Whether WXEntryActivity closed itself after handing on the response. */
    private boolean deliver(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.lang = "zh_CN";
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras layout that WXEntryActivity reads back in
        // onCreate.
        resp.toBundle(extras);
        // Only create() runs, so isFinishing shows whether onCreate itself called finish.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtras(extras)).create();
        boolean finishing = entry.get().isFinishing();
        // Destroyed so that each delivery leaves no live entry activity behind for the next one.
        entry.destroy();
        return finishing;
    }

    private Intent nextScreen() throws InterruptedException {
        Intent next = null;
        // The loop runs at most 500 rounds of 10 ms sleep, so it waits about five seconds before
        // returning null. Each round idles the main looper so that callbacks posted from network
        // threads can run.
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void buttonSendsTheRequestOnlyWhenAgreedAndWeChatIsInstalled() {
        // WeChat is not installed yet, so agreeing broadcasts nothing and shows the install toast.
        assertEquals(0, weixinAnswered(R.id.tv_sure));
        assertEquals("请先安装微信最新版本客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager makes WeChat count as installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals(0, weixinAnswered(R.id.tv_cancel));
        // The totals are cumulative: cancel leaves the count at 0, then agree raises it from 0 to
        // 1.
        assertEquals(1, weixinAnswered(R.id.tv_sure));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(WXAPIFactory.ACTION_SEND_REQ, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("school51_wit_login", sent.getStringExtra("wx_auth_state"));
    }

    @Test
    public void authResponseRegistersANewUserAndLogsInARegisteredOne() throws Exception {
        // Code new1 belongs to no registered user. The sign-in goes to the car-info registration
        // screen with the WeChat profile as JSON, where OpenID onew1 and NickName wx-new1 follow
        // from that code.
        assertTrue(deliver(0, "new1"));
        Intent register = nextScreen();
        assertEquals(TxCarInfoActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("onew1", JSON.parseObject(register.getStringExtra("userInfo")).getString("OpenID"));
        assertEquals("wx-new1", JSON.parseObject(register.getStringExtra("userInfo")).getString("NickName"));

        // This registers OpenID oreg1 on the control server directly, so that code reg1, following
        // the same pattern as new1 to onew1, resolves to a known user.
        HttpURLConnection post = (HttpURLConnection) new URL(servers.controlUrl() + "/control/api/v1/user/register").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"OpenID\":\"oreg1\",\"TypeID\":\"weixin\",\"NickName\":\"reg\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        deliver(0, "reg1");
        assertEquals(NaviWarnActivity.class.getName(), nextScreen().getComponent().getClassName());
        // A registered user lands on NaviWarnActivity and the login screen finishes.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedResponseOrRefusedCodeToastsAndGoesNowhere() throws Exception {
        // Error codes -4 and -2 each close the entry activity and show their own toast.
        assertTrue(deliver(-4, null));
        assertEquals("用户拒绝授权！", ShadowToast.getTextOfLatestToast());
        assertTrue(deliver(-2, null));
        assertEquals("用户取消授权！", ShadowToast.getTextOfLatestToast());
        // Success with an empty code starts no screen. nextScreen runs its full wait and returns
        // null, and the failure toast names the missing code.
        deliver(0, "");
        assertNull(nextScreen());
        assertEquals("微信授权失败：missing code", ShadowToast.getTextOfLatestToast());
    }
}
