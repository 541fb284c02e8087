/*
 * Tests NaviWarnActivity and NaviWarnActivity2 with the SDK's V2xServices bound by hand. A user is
 * registered on a loopback V2xServer and saved as logged in, and custom GPS is turned on so the
 * test can feed positions. Server-driven checks feed GPS through the service and idle the main
 * looper until lights, messages and warnings arrive. Presenter checks post EventBean events
 * straight to EventBus, where the test also subscribes to capture the latest TrafficLightData and
 * compare it with the screen. Each test destroys its controller and service, and tearDown
 * unregisters from the bus and closes the server.
 */
package com.valdanix.westlink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.tools.sharedpreferences.BasePfConfig;
import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TrafficLight;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.V2XModuleTest;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.around.Collision;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.nvi.NaviCarBean;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.webMsg.VoiWebMsg;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.services.V2xServices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import v2xserver.V2xServer;

/**
 * The navigation screens against the control server from stubs/ on loopback, with a logged-in user
 * whose positions the test reports as the car's GPS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class NaviWarnActivityTest {
    /**
     * One client is used both to register users and to open the second car's WebSocket.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Application app;
    private File data;
    private V2xServer server;
    private String base;
    /**
     * The last light event seen on the main thread; null until the server sends one.
     */
    private TrafficLightData light;
    /**
     * Counts the other cars, so each gets its own phone number: 13900000021, then 13900000022 and
     * so on.
     */
    private int others;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = Files.createTempDirectory("v2xserver").toFile();
        server = new V2xServer(data, new PrintStream(new ByteArrayOutputStream()));
        server.start(0);
        base = "http://127.0.0.1:" + server.getPort();
        // The app reads its server address from this property.
        System.setProperty("westlink.server", base);
        LoginManager.init(app);
        V2XConfig.setControlServerURL(base);
        ((LoginManager) LoginManager.getInstance()).saveUserLoginCacheInfo("13900000011", "phone",
                V2XModuleTest.register(client, base, "13900000011"), com.tencent.v2xbase.config.Config.BASE_CONTRON_URL);
        // Switches the SDK to custom GPS, which drive feeds through the service.
        V2XConfig.setUseCustomGps(true);
        // Registered for onEvent and unregistered in tearDown, because the default bus outlives
        // the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean<?> event) {
        // Keeps only traffic-light events and ignores all other event data.
        if (event.getData() instanceof TrafficLightData) {
            light = (TrafficLightData) event.getData();
        }
    }

    /**
     * Opens a screen with the SDK's service bound, as the system would.
     */
    private <T extends BaseNaviPanelStyleActivity> ActivityController<T> open(Class<T> type, ServiceController<V2xServices> service) {
        // Robolectric does not bind services by itself. This hands the service's binder to any
        // bindService for V2xServices, and it must happen before the screen is created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, V2xServices.class), service.get().onBind(null));
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Runs the work posted during setup, including the bind callback.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Reports this car at the first light of the server's signal plans, heading north, until the
     * condition holds.
     */
    private void drive(ServiceController<V2xServices> service, BooleanSupplier until) throws InterruptedException {
        GPSInfo gps = new GPSInfo(GPSInfo.TYPE_GPS);
        gps.lat = 32.042;
        gps.lon = 112.144;
        // Up to 300 rounds of offering the same position, pausing 50 ms and running the looper,
        // about 15 seconds in all.
        for (int i = 0; i < 300 && !until.getAsBoolean(); i++) {
            service.get().offerGpsInfo(gps);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(until.getAsBoolean());
    }

    private static int level(View view) {
        // ImageViews carry their level on the drawable, other views on the background.
        return (view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getLevel();
    }

    private static String text(BaseNaviPanelStyleActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private <T extends BaseNaviPanelStyleActivity> void showsServerData(Class<T> type, int levelView) throws Exception {
        ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
        ActivityController<T> controller = open(type, service);
        T screen = controller.get();

        // Alone at the crossing: its light, and the web message and video placed there.
        drive(service, () -> light != null && screen.llTrafficLight.getVisibility() == View.VISIBLE
                && screen.videoAdver.getVisibility() == View.VISIBLE);
        // Times are shown zero-padded to two digits, and colours as drawable levels.
        assertEquals(String.format("%02d", light.leftTime), text(screen, R.id.tv_left));
        assertEquals(String.format("%02d", light.straightTime), text(screen, R.id.tv_straight));
        assertEquals(light.straightColor, level(screen.findViewById(R.id.iv_straight)));
        assertEquals(light.leftColor, level(screen.findViewById(R.id.iv_left)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());

        // Another car 16 m behind: a level-2 collision (under two thirds of the server's 30 m).
        WebSocket other = client.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + server.getPort()
                + "/api/ws?hasKey=1&token=" + V2XModuleTest.register(client, base, "1390000002" + (++others))).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Once connected, the other car reports a position 0.00014 degrees of latitude
                // south of this car, about 16 m, through the collision API.
                webSocket.send("{\"api\":\"/api/collision\",\"msg\":\"{\\\"sid\\\":\\\"other\\\",\\\"pos\\\":{\\\"lat\\\":32.04186,\\\"lng\\\":112.144},\\\"ptcType\\\":1}\"}");
            }
        });
        // Keeps reporting positions until the warning panel appears.
        drive(service, () -> screen.clWarn.getVisibility() == View.VISIBLE);
        // objtype 1, coltype 1, orientation 2 (behind): the behind icon at level 2 with its text
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_warn_behind).getVisibility());
        assertEquals(10102, level(screen.findViewById(R.id.iv_warn_behind)));
        // Each screen shows the level on its own view, which the caller passes in as levelView.
        assertEquals(2, level(screen.findViewById(levelView)));
        assertEquals(app.getString(com.tencent.v2xlib.R.string.t_notify_follow_car), text(screen, R.id.tv_warn));
        // Tapping close must hide the navigation settings panel.
        screen.findViewById(R.id.tv_tn_close).performClick();
        assertEquals(View.GONE, screen.llNaviSetting.getVisibility());

        // 1000 is the normal WebSocket close code.
        other.close(1000, null);
        controller.destroy();
        service.destroy();
    }

    private static void click(BaseNaviPanelStyleActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Butter Knife takes the next click only after the main thread has run once more.
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        // Toasts here use a TextView as their view, so the text is read from that view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void errorReportReachesTheServerAndTheDayNightChoiceSurvivesARestart() throws Exception {
        ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
        ActivityController<NaviWarnActivity> controller = open(NaviWarnActivity.class, service);
        NaviWarnActivity screen = controller.get();

        click(screen, R.id.ll_err_warn_upload);
        assertEquals(View.VISIBLE, screen.layoutNaviErrWarnUpload.getVisibility());
        click(screen, R.id.tv_submit_err_warn_upload);
        // Submitting with no scene chosen is refused with a toast.
        assertEquals("至少选择一项场景名称", toast());
        // the three groups are one choice: the last pick counts
        click(screen, R.id.rb_scene2);
        click(screen, R.id.rb_scene7);
        // Picking rb_scene7 cleared the choice in the first group.
        assertEquals(-1, screen.rgItem1.getCheckedRadioButtonId());
        click(screen, R.id.tv_submit_err_warn_upload);
        assertEquals("至少选择一项错误名称", toast());
        click(screen, R.id.cb_item1);
        click(screen, R.id.cb_item3);
        click(screen, R.id.tv_submit_err_warn_upload);
        // A complete form closes the panel, and the report is sent in the background.
        assertEquals(View.GONE, screen.layoutNaviErrWarnUpload.getVisibility());
        File tasks = new File(data, "tasks.json");
        // Waits up to about ten seconds for the confirmation toast.
        for (int i = 0; i < 200 && !"反馈已提交".equals(toast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("反馈已提交", toast());
        // The server stores the scene followed by the checked error names, each ending with a
        // comma.
        assertTrue(new String(Files.readAllBytes(tasks.toPath()), "UTF-8").contains("闯红灯预警: 未预警,预警过早,"));
        // the web login's body is logged without its password
        assertTrue(ShadowLog.getLogsForTag("net").stream().anyMatch(line -> line.msg.contains("\"userPwd\":\"***\"")));

        click(screen, R.id.rb_nightMode);
        click(screen, R.id.rb_north_up_to);
        controller.destroy();
        service.destroy();
        // the app starts again and reads its settings anew
        TheApp.PF = new BasePfConfig(app);
        service = Robolectric.buildService(V2xServices.class).create();
        controller = open(NaviWarnActivity.class, service);
        assertEquals(R.id.rb_nightMode, controller.get().rgDayOrNightMode.getCheckedRadioButtonId());
        assertEquals(R.id.rb_north_up_to, controller.get().rgNavigation.getCheckedRadioButtonId());
        // The stored setting must be night mode, not just the radio button.
        assertEquals(DayNightMode.NIGHT_MODE, TheApp.PF.getDayNightMode());
        controller.destroy();
        service.destroy();
    }

    private static <T> void post(String type, T data) {
        EventBean<T> event = new EventBean<>();
        event.setEventType(type);
        event.setData(data);
        EventBus.getDefault().post(event);
        // Subscribers run on the main thread, so idling delivers the event before the caller
        // checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static CollisionData collision(int objtype, int coltype, int orientation, int level) {
        CollisionData data = new CollisionData();
        data.objtype = objtype;
        data.coltype = coltype;
        data.orientation = orientation;
        data.level = level;
        // The distance stays fixed; only type, direction and level vary between calls.
        data.distance = 12;
        return data;
    }

    /**
     * Lets the presenter's timers run until the condition holds.
     */
    private static void waitFor(BooleanSupplier until) throws InterruptedException {
        // Waits up to about ten seconds.
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(until.getAsBoolean());
    }

    @Test
    public void presenterTurnsEventsIntoTheScreensCalls() throws Exception {
        ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
        ActivityController<NaviWarnActivity> controller = open(NaviWarnActivity.class, service);
        NaviWarnActivity screen = controller.get();
        View ahead = screen.findViewById(R.id.iv_warn_ahead);

        // the highest level of a message is shown, with its scene text
        post("V2XCollisiionInfo", new CollisionData[]{collision(12, 1, 7, 1), collision(1, 1, 1, 3)});
        assertEquals(View.VISIBLE, ahead.getVisibility());
        assertEquals(10101, level(ahead));
        String text = app.getString(com.tencent.v2xlib.R.string.t_notify_front_car);
        assertEquals(text, text(screen, R.id.tv_warn));
        // an empty message ends it at once, one not renewed after a few seconds
        post("V2XCollisiionInfo", new CollisionData[0]);
        // An empty array hides the warning at once.
        assertEquals(View.GONE, screen.clWarn.getVisibility());
        post("V2XCollisiionInfo", new CollisionData[]{collision(1, 1, 1, 3)});
        // A warning that is not renewed hides on its own, and its text view is then left invisible
        // rather than gone.
        waitFor(() -> screen.clWarn.getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_warn).getVisibility());

        // an around object changing lanes at the right front
        AroundData around = new AroundData(null, new ArrayList<>());
        ObjectInfo car = new ObjectInfo();
        car.objtype = 1;
        car.collision = new Collision(7, 2, 5, 8);
        around.getOtherObjs().add(car);
        post("V2XAroundInfo", around);
        assertEquals(10705, level(screen.findViewById(R.id.iv_warn_right)));

        // lights: two digits, "--" for an unknown time, the colour as level; gone when not renewed
        TrafficLightData lights = new TrafficLightData();
        lights.leftColor = 1;
        lights.leftTime = 7;
        lights.straightColor = 3;
        // 255 is the time value the screen shows as "--".
        lights.straightTime = 255;
        post("V2XTrafficlightInfo", lights);
        assertEquals("07", text(screen, R.id.tv_left));
        assertEquals("--", text(screen, R.id.tv_straight));
        assertEquals(3, level(screen.findViewById(R.id.iv_straight)));
        // A light that is not renewed hides the light panel.
        waitFor(() -> screen.llTrafficLight.getVisibility() == View.GONE);

        // a web message with a clip opens the popup; one without ends the message
        WebMsgData msg = new WebMsgData();
        msg.voiMsg = new VoiWebMsg();
        msg.voiMsg.voiUrl = base + "/video/cam-9.m3u8";
        post("V2XWebInfo", msg);
        assertEquals(View.VISIBLE, screen.videoAdver.getVisibility());
        // curVideo is 120 after a message with a clip and goes back to 0 once a message without
        // one arrives.
        assertEquals(120, screen.curVideo);
        // closing the playing clip unloads its page
        screen.videoAdver.findViewById(R.id.tv_continue_play).performClick();
        screen.videoAdver.findViewById(R.id.cv_close).performClick();
        // The WebView is the first child of the x5webView container.
        WebView page = (WebView) ((ViewGroup) screen.videoAdver.findViewById(R.id.x5webView)).getChildAt(0);
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        post("V2XWebInfo", new WebMsgData());
        assertEquals(0, screen.curVideo);
        controller.destroy();
        service.destroy();
    }

    private static int top(BaseNaviPanelStyleActivity screen) {
        return ((ViewGroup.MarginLayoutParams) screen.llTrafficLight.getLayoutParams()).topMargin;
    }

    @Test
    public void navigationCallbacksReachTheSdkAndMoveTheLightPanel() throws Exception {
        ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
        ActivityController<NaviWarnActivity> controller = open(NaviWarnActivity.class, service);
        NaviWarnActivity screen = controller.get();

        // the engine's route with a light where the road turns left, then the car on it
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four points heading north, 0.001 degree apart, from 32.040 to 32.043; the light sits
            // at the last one.
            points.add(new LatLng(32.040 + i * 0.001, 112.144));
        }
        // A single segment over points 0 to 3 with a left-turn instruction.
        ArrayList<RouteSegment> segments = new ArrayList<>(Collections.singletonList(new RouteSegment(0, 3, "左转")));
        ArrayList<TrafficLight> lights = new ArrayList<>(Collections.singletonList(new TrafficLight(3, 32.043, 112.144)));
        screen.mTencentNaviCallback.onRecalculateRouteSuccess(0,
                new ArrayList<>(Collections.singletonList(new RouteData("route-1", points, segments, lights))));
        screen.mTencentNaviCallback.onUpdateAttachedLocation(new AttachedLocation(1));
        screen.customView.onUpdateNavigationData(new NavigationData(2, 100, 60, 500));
        NaviCarBean car = (NaviCarBean) DataStoreModel.getInstance().getNavCarInfo();
        // This navigation data gives the SDK's car record rDis 100 and a next light with
        // turnAction 2.
        assertEquals(100, car.rDis, 0);
        assertEquals(2, car.nextTrafficLight.turnAction);
        screen.mTencentNaviCallback.onStopNavi();
        // Stopping navigation clears the car record.
        assertEquals(null, DataStoreModel.getInstance().getNavCarInfo());

        // guided lanes move the light panel to 60dp, an enlarged crossing to 250dp, alone or over a road notice
        int dp = (int) app.getResources().getDisplayMetrics().density;
        screen.customView.onShowGuidedLane(null);
        assertEquals(60 * dp, top(screen));
        screen.customView.onShowEnlargedIntersection(null);
        assertEquals(250 * dp, top(screen));
        screen.customView.onHideEnlargedIntersection();
        // A road notice is shown; the enlarged crossing then hides it and the panel stays at
        // 250dp.
        post("V2XCollisiionInfo", new CollisionData[]{collision(31, 0, 1, 1)});
        screen.customView.onShowEnlargedIntersection(null);
        assertEquals(View.GONE, screen.clWarn.getVisibility());
        assertEquals(250 * dp, top(screen));
        screen.customView.onHideEnlargedIntersection();
        // Hiding the crossing returns the panel to the guided-lane offset, and hiding the lanes
        // returns it to 0.
        assertEquals(60 * dp, top(screen));
        screen.customView.onHideGuidedLane();
        assertEquals(0, top(screen));
        controller.destroy();
        service.destroy();
    }

    @Test
    public void priorityWarningKeepsTheEnlargedCrossingOffUntilItEnds() throws Exception {
        // Runs the same check on both screen variants.
        for (Class<? extends BaseNaviPanelStyleActivity> type : Arrays.asList(NaviWarnActivity.class, NaviWarnActivity2.class)) {
            ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
            ActivityController<? extends BaseNaviPanelStyleActivity> controller = open(type, service);
            boolean[] enlargedOn = {true};
            // Swapped in after setup, so the screen's calls land in enlargedOn instead of the
            // navigation engine.
            controller.get().mTencentCarNaviManager = new TencentCarNaviManager(app) {
                @Override
                public void setEnlargedIntersectionEnabled(boolean enabled) {
                    enlargedOn[0] = enabled;
                }
            };
            // A level-3 warning turns the enlarged crossing off, and an empty message turns it
            // back on.
            post("V2XCollisiionInfo", new CollisionData[]{collision(1, 1, 1, 3)});
            assertFalse(enlargedOn[0]);
            post("V2XCollisiionInfo", new CollisionData[0]);
            assertTrue(enlargedOn[0]);
            controller.destroy();
            service.destroy();
        }
    }

    @Test
    public void bothScreensShowTheServersWarningLightAndMessage() throws Exception {
        // Each screen shows the warning level on a view with a different id.
        showsServerData(NaviWarnActivity.class, R.id.fl_warn_behind);
        showsServerData(NaviWarnActivity2.class, R.id.iv_shadow2);
    }
}
