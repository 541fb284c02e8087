/*
 * Runs the V2X module and its parts against a V2xServer that starts on a free port before each
 * test and is closed after it, with its output discarded. The main test registers two phone users,
 * lets a plain OkHttp WebSocket act as the second car, feeds one fix through the bound V2xServices
 * and waits until every listener has fired. The other tests drive single parts directly: collision
 * notices, the NTP offset, the server polls and the video lookup. tearDown clears every listener
 * on the singleton module so that none carries over into the next test.
 */
package com.tencent.v2xlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import collision.CollisionNotifyProcessor;

import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.notify.ColNotifyInfo;
import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;
import com.tencent.v2xlib.bean.webMsg.VideoWebMsg;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;
import com.tencent.v2xlib.listener.AroundInfoListener;
import com.tencent.v2xlib.listener.TrafficLightInfoListener;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.notify.ColNotifyManager;
import com.tencent.v2xlib.services.V2xServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.v2x.websocket.V2xWsManager;
import app.v2x.websocket.WsClientApi;
import app.v2x.websocket.WsMessageHandler;
import gps.filter.GpsFilter;
import ntp.NtpDetector;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import v2xserver.V2xServer;

/**
 * The V2X pipeline against the control server from stubs/: GPS in, reports out on /api/ws, the
 * server's pushes to the listeners and notices.
 */
@RunWith(RobolectricTestRunner.class)
public class V2XModuleTest {
    /**
     * One client serves both registrations and the second car's WebSocket.
     */
    private final OkHttpClient client = new OkHttpClient();
    private V2xServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new V2xServer(Files.createTempDirectory("v2xserver").toFile(), new PrintStream(new java.io.ByteArrayOutputStream()));
        server.start(0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // the module is a singleton: later screens register their own listeners only where none is set
        V2XModule module = V2XModule.getInstance();
        module.setV2XCollisionInfoListener(false, null);
        module.setV2XTrafficLightInfoListener(false, null);
        module.setV2XWebInfoListener(null);
        module.setV2XWebSocketOpenListener(null);
        module.setV2XAroundInfoListener(false, null);
        module.setV2XVideoInfoListener(null);
    }

    /** Registers a phone user on the control server at base and answers the user's token. */
    public static String register(OkHttpClient client, String base, String phone) throws Exception {
        Request request = new Request.Builder().url(base + "/control/api/v1/user/register")
                .post(RequestBody.create("{\"Phone\":\"" + phone + "\",\"TypeID\":\"phone\"}", MediaType.get("application/json"))).build();
        try (Response r = client.newCall(request).execute()) {
            // Reads data.Token from the JSON reply; a reply without it throws here.
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("Token").getAsString();
        }
    }

    /**
     * Up to 2000 rounds of about 10 ms each, so at least 20 s, idling the main looper each round
     * so that callbacks posted there run. It throws if any reference is still null.
     */
    private static void await(AtomicReference<?>... refs) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            boolean all = true;
            for (AtomicReference<?> ref : refs) {
                all &= ref.get() != null;
            }
            if (all) {
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError("not all listeners were called");
    }

    /**
     * Builds a bare collision event with only the object type and level set.
     */
    private static CollisionData roadEvent(int objtype, int level) {
        CollisionData data = new CollisionData();
        data.objtype = objtype;
        data.level = level;
        return data;
    }

    @Test
    public void aNewCollisionIsSpokenAndARepeatIsNot() {
        List<Boolean> spoken = new ArrayList<>();
        ColNotifyManager.getInstance().setOnColNotifyListener(info -> spoken.add(info.isNeedSpeech()));
        CollisionNotifyProcessor notices = ColNotifyManager.getInstance().getNotifyProcess();
        notices.context = RuntimeEnvironment.getApplication();
        // an accident ahead, the same accident, then works ahead (coltype 0 each), each more urgent
        notices.onNormalCollisionEvent(roadEvent(9, 1));
        notices.onNormalCollisionEvent(roadEvent(9, 2));
        notices.onNormalCollisionEvent(roadEvent(10, 3));
        // Released after the three events; the listener has recorded isNeedSpeech of each notice.
        ColNotifyManager.getInstance().release();
        // The repeat of objtype 9 is silent, while the later event with objtype 10 is spoken
        // again.
        assertEquals(Arrays.asList(true, false, true), spoken);
    }

    @Test
    public void ntpRoundWithOrdinarySpreadReachesItsListener() {
        AtomicReference<Long> offset = new AtomicReference<>();
        NtpDetector detector = new NtpDetector(offset::set);
        // Eight responses alternate between +10 and -10 ms, so the reported offset must stay
        // within 10 ms.
        for (int i = 0; i < 8; i++) {
            // a server clock 10 ms ahead, then 10 ms behind, over an instant link
            long now = System.currentTimeMillis();
            long server = now + (i % 2 == 0 ? 10 : -10);
            // Each response is one JSON line ending in CRLF, with equal server receive and send
            // times and a client send time of now, so the round trip is about zero.
            detector.handleResponse(("{\"Code\":2,\"NtpRes\":{\"ServerRecvTime\":" + server + ",\"ServerSendTime\":"
                    + server + ",\"ClientSendTime\":" + now + "}}\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // a millisecond passing between send and receive may shift a sample by one, so only the spread is checked
        assertTrue(offset.get() != null && Math.abs(offset.get()) <= 10);
    }

    @Test
    public void positionsOfTwoCarsBringAroundCollisionLightAndNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.init(app);
        V2XConfig.setControlServerURL(base);
        String token = register(client, base, "13900000001");
        ((LoginManager) LoginManager.getInstance()).saveUserLoginCacheInfo("13900000001", "phone", token, Config.BASE_CONTRON_URL);
        // the other car: a plain WebSocket client reporting 16 m north of ours
        WebSocket other = client.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + server.getPort()
                + "/api/ws?hasKey=1&token=" + register(client, base, "13900000002")).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The msg field is itself a JSON string, hence the double escaping.
                webSocket.send("{\"api\":\"/api/collision\",\"msg\":\"{\\\"sid\\\":\\\"other\\\",\\\"pos\\\":{\\\"lat\\\":32.04215,\\\"lng\\\":112.144},\\\"ptcType\\\":1}\"}");
            }
        });

        AtomicReference<AroundData> around = new AtomicReference<>();
        AtomicReference<CollisionData[]> collision = new AtomicReference<>();
        AtomicReference<TrafficLightDataV2> light = new AtomicReference<>();
        AtomicReference<WebMsgData> webMsg = new AtomicReference<>();
        AtomicReference<ColNotifyInfo> notice = new AtomicReference<>();
        // The state byte from onWebSocketCloseListener. It is filled only after the service is
        // destroyed at the end.
        AtomicReference<Byte> closed = new AtomicReference<>();
        AtomicReference<TdInfo[]> delays = new AtomicReference<>();
        // The fix comes from offerGpsInfo below, not from the location manager.
        V2XConfig.setUseCustomGps(true);
        V2XConfig.setRequestTimer(200);
        // NTP probes go over UDP to the same port as the HTTP server.
        V2XConfig.setNtpUrl("udp://127.0.0.1:" + server.getPort());
        V2XModule module = V2XModule.getInstance();
        module.init(app);
        module.setV2XAroundInfoListener(false, new AroundInfoListener() {
            @Override
            public void onAroundData(AroundData data, String msg) {
                around.set(data);
            }

            @Override
            public void onTdInfo(TdInfo[] records) {
                delays.set(records);
            }
        });
        module.setV2XCollisionInfoListener(false, (data, msg) -> collision.set(data));
        module.setV2XTrafficLightInfoListener(false, new TrafficLightInfoListener() {
            @Override
            public void onTrafficLightData(com.tencent.v2xlib.bean.trafficlight.TrafficLightData data, String msg) {
            }

            @Override
            public void onTrafficLightDataV2(TrafficLightDataV2 data, String msg) {
                light.set(data);
            }
        });
        module.setV2XWebInfoListener(webMsg::set);
        module.setV2XWebSocketOpenListener(new com.tencent.v2xlib.listener.WebSocketOpenListener() {
            @Override
            public void onWebSocketOpenListener(WebSocket webSocket) {
            }

            @Override
            public void onWebSocketCloseListener(byte state) {
                closed.set(state);
            }
        });
        ColNotifyManager.getInstance().setOnColNotifyListener(notice::set);

        // the system creates the service that start binds
        ServiceController<V2xServices> service = Robolectric.buildService(V2xServices.class).create();
        // the system takes a foreground notice only with a small icon
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        // Binding to V2xServices is answered with this service's binder, so start talks to the
        // instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, V2xServices.class),
                service.get().onBind(null));
        module.start();
        // Runs the main looper so that the bind posted by start is delivered before a fix is
        // offered.
        ShadowLooper.idleMainLooper();
        GPSInfo gps = new GPSInfo(GPSInfo.TYPE_GPS);
        gps.lat = 32.042;
        gps.lon = 112.144;
        // true means the fix was queued for processing.
        assertTrue(service.get().offerGpsInfo(gps));
        await(around, collision, light, webMsg, notice, delays);

        assertEquals("other", around.get().getOtherObjs().get(0).getSid());
        assertEquals(1, collision.get()[0].orientation); // ahead of a car heading north
        assertNotNull(light.get().lights.getStraight());
        // The URL comes from the server's data with its own fixed host and port, not from this
        // test's port.
        assertEquals("http://127.0.0.1:4291/voice/road-works.mp3", webMsg.get().voiMsg.voiUrl);
        // The notice for a car ahead uses the module's front-car string.
        assertEquals(app.getString(R.string.t_notify_front_car), notice.get().getText());
        // The module keeps the offered fix as its current one.
        assertEquals(32.042, module.getCurGpsInfo().lat, 1e-9);
        assertEquals(TdInfo.TYPE_APP, delays.get()[0].type); // the delay report, answered with the server's record
        // the WebSocket handshake is logged with its token masked
        assertTrue(ShadowLog.getLogsForTag("\u3007oO").stream().noneMatch(line -> line.msg.contains(token)));

        module.stop();
        // stop unbinds, and Robolectric records exactly one unbound connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        service.destroy(); // the system ends the unbound, stopped service
        // The close listener fires only once the destroyed service has closed its WebSocket.
        await(closed);
        other.close(1000, null);
        // Not reached if an assertion above fails, which leaves the NTP URL set for later tests.
        V2XConfig.setNtpUrl(null);
    }

    @Test
    public void everyPollStartsAgainAfterAFailedTick() throws Exception {
        LoginManager.init(RuntimeEnvironment.getApplication());
        // Kept so the 100 ms poll period set below can be undone at the end.
        long timer = Config.GET_SERVER_TIMER;
        V2XConfig.setUpdateServerTimer(100);
        // A fresh manager and not the singleton, so that its connector can be swapped for the
        // proxy.
        V2xWsManager manager = new V2xWsManager();
        AtomicInteger calls = new AtomicInteger();
        // the first tick of each poll fails, as on a network error
        manager.connector = (WsClientApi) Proxy.newProxyInstance(WsClientApi.class.getClassLoader(),
                new Class<?>[]{WsClientApi.class}, (proxy, method, args) -> {
                    // Only the first call after each reset throws; later calls answer false for
                    // boolean methods and null otherwise.
                    if (calls.getAndIncrement() == 0) {
                        throw new IllegalStateException("offline");
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        GpsFilter gps = new GpsFilter() { // the detect poll's tick makes the same call
            @Override
            public GPSInfo getLatest() {
                manager.connector.isDisconnected("detect");
                return null;
            }
        };
        // The three polls: local, version 2 and detect. Each must keep ticking after its first
        // tick has thrown.
        Runnable[] polls = {() -> manager.connectLocalWsServer("local", 0), () -> manager.connectWsServerV2("v2", 0),
                () -> manager.startDetectWsServer("detect", 0, gps)};
        for (Runnable poll : polls) {
            calls.set(0);
            poll.run();
            // Waits up to about 2 s for three calls: the failing tick and at least two after it.
            for (int i = 0; i < 100 && calls.get() < 3; i++) {
                Thread.sleep(20);
            }
            assertTrue(calls.get() >= 3);
            // Stops this poll so that its ticks do not count for the next one.
            manager.release();
        }
        V2XConfig.setUpdateServerTimer(timer);
    }

    @Test
    public void videoMessageBringsEveryUrlOfItsGridCellInAnyLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // comma as decimal separator
        try (MockWebServer web = new MockWebServer()) {
            // The body holds three URLs joined by the separator the handler splits on.
            web.enqueue(new MockResponse().setBody("http://cam/1.m3u8###+--**-+###http://cam/2.m3u8###+--**-+###http://cam/3.m3u8"));
            // The video lookup is sent to this mock server.
            V2XConfig.setControlServerURL(web.url("/").toString());
            AtomicReference<VideoWebMsg> video = new AtomicReference<>();
            V2XModule.getInstance().setV2XVideoInfoListener(video::set);
            // Fed straight to a new handler with one video point, bypassing the WebSocket.
            new WsMessageHandler(V2XModule.getInstance().getSdkListenerHolder())
                    .onVideoEvent("{\"videos\":[{\"lat\":32.042,\"lng\":112.144}]}");
            await(video);
            assertEquals(Arrays.asList("http://cam/1.m3u8", "http://cam/2.m3u8", "http://cam/3.m3u8"), video.get().getUrls());
            // The grid key sent must be the same under the German locale, so building it must not
            // use the locale's comma decimal separator.
            assertEquals("01320411214", web.takeRequest().getRequestUrl().queryParameter("gridKey"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
