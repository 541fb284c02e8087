/*
 * Walks through the app's screens as a user would: launcher, phone login, car registration, a
 * second start and logout. The app finds the V2xServer through the westlink.server system
 * property. Screens are chained by reading the intent each one started and building the target
 * with it, while await pumps the main looper until the server's replies arrive. The SMS code is
 * read from the server's console, and stored accounts from its users.json. A second test checks
 * that the login screen's dialog toggle can be called from a worker thread.
 */
package com.valdanix.westlink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.v2xlib.login.LoginManager;
import com.valdanix.westlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import v2xserver.V2xServer;

/**
 * The app as a user runs it, against the control server from stubs/ on loopback: the README's
 * start command. With -Dwestlink.screenshot=FILE (and -Drobolectric.graphicsMode=NATIVE) it also
 * draws the login screen to that PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Eleven digits; the ten-digit prefix typed first is rejected as a malformed number.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void loginRegisterRestartLogout() throws Exception {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        File data = Files.createTempDirectory("v2xserver").toFile();
        V2xServer server = new V2xServer(data, new PrintStream(console, true, "UTF-8"));
        server.start(0);
        // Must be set before the launcher starts; it is cleared in finally so other tests use
        // their own server.
        System.setProperty("westlink.server", "http://127.0.0.1:" + server.getPort());
        // what earlier tests leave: the SDK singleton's login, ButterKnife's click debouncing shut
        LoginManager.init(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().cleanLocalLoginInfo();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null receiver.
        enabled.setBoolean(null, true);
        try {
            // With no saved login, the launcher must open the login screen.
            TxLoginActivity login = start(Robolectric.setupActivity(LauncherActivity.class), TxLoginActivity.class);
            screenshot(login);

            // Login with empty fields only shows the phone prompt.
            click(login, R.id.tv_login);
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            type(login, R.id.edt_phone, "1391234567");
            click(login, R.id.tv_get_code);
            assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
            type(login, R.id.edt_phone, PHONE);
            click(login, R.id.tv_get_code);
            await(() -> "验证码已发送到手机".equals(ShadowToast.getTextOfLatestToast()));
            // After a successful send, the get-code button is disabled.
            assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
            click(login, R.id.tv_login);
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
            Matcher code = Pattern.compile("to " + PHONE + ": verifyCode (\\d{6})").matcher(console.toString("UTF-8"));
            assertTrue(code.find());
            // A code sure to differ from the real one. It first hits the unchecked agreement box,
            // then, once that is ticked, the server's rejection.
            type(login, R.id.edt_code, code.group(1).equals("000000") ? "111111" : "000000");
            click(login, R.id.tv_login);
            assertEquals("如您同意授权，请勾选确认", ShadowToast.getTextOfLatestToast());
            click(login, R.id.cb_item);
            click(login, R.id.tv_login);
            await(() -> "验证码出错".equals(ShadowToast.getTextOfLatestToast()));
            // The real code then logs in, and with no account yet the car info screen follows.
            type(login, R.id.edt_code, code.group(1));
            click(login, R.id.tv_login);

            TxCarInfoActivity carInfo = start(login, TxCarInfoActivity.class);
            type(carInfo, R.id.edt_car_id, "鄂F12345");
            click(carInfo, R.id.tv_register);
            // Registering the car starts the navigation screen and writes the phone and plate to
            // the server's users.json.
            assertEquals(NaviWarnActivity.class.getName(), await(() -> shadowOf(carInfo).peekNextStartedActivity()).getComponent().getClassName());
            String users = new String(Files.readAllBytes(new File(data, "users.json").toPath()), "UTF-8");
            assertTrue(users.contains(PHONE) && users.contains("鄂F12345"));

            // A new launcher start with the login saved goes straight to navigation.
            Activity secondStart = Robolectric.setupActivity(LauncherActivity.class);
            assertEquals(NaviWarnActivity.class.getName(), shadowOf(secondStart).getNextStartedActivity().getComponent().getClassName());

            TxLogoutActivity logout = Robolectric.setupActivity(TxLogoutActivity.class);
            click(logout, R.id.tv_logout);
            // Logout finishes the screen once the server has deleted the user.
            await(logout::isFinishing);
            assertEquals("用户注销成功！", ShadowToast.getTextOfLatestToast());
            users = new String(Files.readAllBytes(new File(data, "users.json").toPath()), "UTF-8");
            assertFalse(users.contains(PHONE));
            // With the login gone, the launcher opens the login screen again.
            start(Robolectric.setupActivity(LauncherActivity.class), TxLoginActivity.class);
        } finally {
            System.clearProperty("westlink.server");
            server.close();
        }
    }

    @Test
    public void loginCallbackOnAWorkerThreadTogglesTheDialogAndReturns() throws Exception {
        TxLoginActivity login = Robolectric.setupActivity(TxLoginActivity.class);
        // Called off the main thread, the method must return within five seconds. The dialog
        // appears once the main looper runs.
        Thread worker = new Thread(login::showOrDismissDialog);
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen that from opens, created as the host creates it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) throws InterruptedException {
        // Waits until the screen has started some activity, then checks that it is the expected
        // class.
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the target from the started intent, so its extras reach it as they would in the
        // app.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the posted work and lets the debouncer accept the next click.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lets the main looper run the server's answers until there is a result. */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        // Ten-second limit. A null or Boolean.FALSE result counts as "not yet" and anything else
        // is returned, so the same helper serves boolean checks and objects.
        long end = System.currentTimeMillis() + 10000;
        for (T value = result.get(); ; value = result.get()) {
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        String file = System.getProperty("westlink.screenshot");
        // Draws only when the property is set.
        if (file != null) {
            View root = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size; drawing needs the graphics mode named in the
            // class comment.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                assertNotNull(out);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
