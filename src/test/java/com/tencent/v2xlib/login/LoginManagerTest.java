/*
 * Runs the SDK's login singleton end to end against a V2xServer that each test starts on a free
 * loopback port in a fresh temp directory. Each test makes asynchronous calls through LoginManager
 * or NetManager and records the reply in an Answer. It then pumps the Robolectric main looper
 * until the reply arrives, because replies are delivered there. The API does not return SMS codes,
 * so they are read from the server's console stream. setUp must point V2XConfig at the server and
 * clear any cached login, because the singleton keeps its state from one test to the next.
 */
package com.tencent.v2xlib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.listener.NetApiListener;
import com.tencent.v2xlib.net.api.NetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import v2xserver.V2xServer;

/**
 * The login chain of LoginManager and NetManager against the control server from stubs/, on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Captures the server's console output as UTF-8; smsCode reads the verification codes from it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private V2xServer server;
    private String base;
    /**
     * A process-wide singleton, so login state carries over between tests unless setUp clears it.
     */
    private final ILoginManager login = LoginManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new V2xServer(Files.createTempDirectory("v2xserver").toFile(), new PrintStream(console, true, "UTF-8"));
        // Port 0 lets the server pick any free port, which getPort reads back.
        server.start(0);
        base = "http://127.0.0.1:" + server.getPort();
        LoginManager.init(RuntimeEnvironment.getApplication());
        V2XConfig.setControlServerURL(base);
        // Drops any login saved by an earlier test, so isUserLogin starts out false.
        login.cleanLocalLoginInfo();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Records one answer of a listener; await runs the main looper until it came. */
    static class Answer<T> implements LoginListener<T>, NetApiListener<T> {
        T data;
        /**
         * Stays null until either callback runs, and await polls it. Success stores 0, so both
         * outcomes can be checked as codes.
         */
        Integer code;
        String msg;

        @Override
        public void onSuccess(T t) {
            data = t;
            code = 0;
        }

        @Override
        public void onErrorMsg(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        Answer<T> await() throws InterruptedException {
            // Makes up to 500 rounds of idling the main looper plus a 10 ms sleep, about five
            // seconds, before failing with "no answer".
            for (int i = 0; i < 500 && code == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no answer", code != null);
            return this;
        }
    }

    private String smsCode(String phone) throws Exception {
        Answer<BaseLoginRet> sent = new Answer<>();
        login.getCode(phone, sent);
        assertEquals(Integer.valueOf(0), sent.await().code);
        // Matches every code sent to this phone across the whole console log, because earlier
        // requests for the same phone stay in it. The loop keeps the last match, which is the code
        // just requested. The result is null if nothing matched.
        Matcher m = Pattern.compile("to " + phone + ": verifyCode (\\d{6})").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private UserInfo phoneUser(String phone) {
        UserInfo user = new UserInfo();
        user.Phone = phone;
        user.TypeID = "phone";
        user.NickName = phone;
        return user;
    }

    @Test
    public void phoneLoginRegisterUpdateAndDelete() throws Exception {
        String phone = "13800000002";
        Answer<BaseLoginRet<LoginUserData>> checked = new Answer<>();
        login.checkCode(phone, smsCode(phone), checked);
        assertNull(checked.await().data.data.User); // no account yet
        assertFalse(login.isUserLogin());

        UserInfo user = phoneUser(phone);
        Answer<BaseLoginRet<LoginUserData>> registered = new Answer<>();
        login.registerUserInfo(user, registered);
        assertEquals(phone, registered.await().data.data.User.Phone);
        assertTrue(login.isUserLogin());
        // Registration logs the user in and keeps the token that came back in the reply.
        assertEquals(registered.data.data.Token, login.getLoginUserToken());

        Answer<BaseLoginRet<LoginUserData>> loggedIn = new Answer<>();
        login.checkUserInfo(phone, "phone", loggedIn);
        assertEquals(Integer.valueOf(0), loggedIn.await().code);
        Answer<BaseLoginRet> token = new Answer<>();
        login.checkToken(token);
        assertEquals(Integer.valueOf(0), token.await().code);

        Answer<BaseLoginRet<LoginUserData>> updated = new Answer<>();
        // Asks for the nickname Tom through createUpdateUserParam; the cached user info must show
        // it as soon as the callback has run.
        login.updateUserInfo(phone, "phone", login.createUpdateUserParam("", "Tom", null, null), updated);
        assertEquals(Integer.valueOf(0), updated.await().code);
        assertEquals("Tom", login.getLoginUserInfo().NickName);

        Answer<BaseLoginRet> deleted = new Answer<>();
        login.deleteUserInfo(user, deleted);
        assertEquals(Integer.valueOf(0), deleted.await().code);
        Answer<BaseLoginRet<LoginUserData>> gone = new Answer<>();
        login.checkUserInfo(phone, "phone", gone);
        // After deletion, the same lookup fails with the server's unknown-user code and message.
        assertEquals(Integer.valueOf(4021), gone.await().code);
        assertEquals("find user error, err: can`t find user record 1", gone.msg);
    }

    @Test
    public void staticHdMapComesBackAsTheServersText() throws Exception {
        // getSliceHdMap blocks its caller, so it runs on a worker while the main looper turns
        FutureTask<String> map = new FutureTask<>(NetManager.getInstance()::getSliceHdMap);
        // The FutureTask runs getSliceHdMap off the main thread. The loop below keeps the main
        // looper turning so the network reply can be delivered, for up to about five seconds.
        new Thread(map).start();
        for (int i = 0; i < 500 && !map.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The result must equal the server's data file exactly, decoded as UTF-8.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/v2xserver/data/hdmap_3d.json")), "UTF-8"), map.get());
    }

    @Test
    public void ticketTakesTheUserIdOfATokenInUrlSafeBase64() throws Exception {
        // this payload encodes with a '-', as a JWT's payload does
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(
                "{\"UserID\":\"5f3a9c01\",\"NickName\":\"韩梅梅\"}".getBytes(StandardCharsets.UTF_8));
        ((LoginManager) login).saveUserLoginCacheInfo("13800000005", "phone", "h." + payload + ".s", base);
        // The ticket goes to the web server URL, which also points at the loopback server.
        V2XConfig.setWebServerUrl(base);
        Answer<Object> sent = new Answer<>();
        NetManager.getInstance().submitTicketV3("闯红灯预警", "admin", "PASSWORD_PLACEHOLDER", sent);
        // Must succeed with only the token saved above, whose payload carries the UserID.
        assertEquals(Integer.valueOf(0), sent.await().code);
    }

    @Test
    public void wrongCodeAndUnknownUserOnBothServerVersions() throws Exception {
        // Runs the same checks against the server root and its /api prefix. Each uses its own
        // phone so that codes and users do not mix.
        for (String url : new String[]{base, base + "/api"}) {
            V2XConfig.setControlServerURL(url);
            String phone = url.endsWith("/api") ? "13800000003" : "13800000004";
            String code = smsCode(phone);
            Answer<BaseLoginRet<LoginUserData>> wrong = new Answer<>();
            // Picks a six-digit code that is sure to differ from the real one.
            login.checkCode(phone, code.equals("000000") ? "111111" : "000000", wrong);
            assertEquals(Integer.valueOf(4006), wrong.await().code);
            assertEquals("verifyCode error", wrong.msg);

            Answer<BaseLoginRet<LoginUserData>> unknown = new Answer<>();
            login.checkUserInfo(phone, "phone", unknown);
            assertEquals(Integer.valueOf(4021), unknown.await().code);
            assertEquals("find user error, err: can`t find user record 1", unknown.msg);
            // A failed check leaves no login behind.
            assertFalse(login.isUserLogin());
        }
        // version 1 signs openId and typeId instead of keeping a token
        Answer<BaseLoginRet<LoginUserData>> registered = new Answer<>();
        // The loop left the control URL at base + /api, so this registration goes to that server
        // version with the phone used there.
        login.registerUserInfo(phoneUser("13800000003"), registered);
        assertEquals(Integer.valueOf(0), registered.await().code);
        assertTrue(login.isUserLogin());
        // The kept token must equal the server's own HMAC of the phone and "phone" joined by
        // "+++".
        assertEquals(util.HmacSigner.sign("13800000003+++phone"), login.getLoginUserToken());
        // after a restart the login is read back with the server it was made on, and stays
        LoginManager.Holder.loginManager = new LoginManager();
        // A fresh LoginManager placed in the holder must restore the saved login, together with
        // the server it was made on.
        assertTrue(LoginManager.getInstance().updateTokenIfNeed(false));
        // Restores the shared singleton and the control URL, so later tests see the original
        // instance and the server root.
        LoginManager.Holder.loginManager = (LoginManager) login;
        V2XConfig.setControlServerURL(base);
    }
}
