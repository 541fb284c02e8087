package v2xserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class V2xServerTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final OkHttpClient client = new OkHttpClient();
    private V2xServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        File dir = Files.createTempDirectory("v2xserver").toFile();
        server = new V2xServer(dir, new PrintStream(console, true, "UTF-8"));
        server.start(0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private JsonObject call(String method, String pathAndQuery, String json) throws Exception {
        RequestBody body = json == null ? null : RequestBody.create(json, MediaType.get("application/json"));
        try (okhttp3.Response r = client.newCall(new Request.Builder().url(base + pathAndQuery).method(method, body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private String smsCode(String phone) throws Exception {
        call("GET", "/control/api/v1/sms/get-code?phone=" + phone, null);
        Matcher m = Pattern.compile("to " + phone + ": verifyCode (\\d{6})").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private String register(String phone) throws Exception {
        return call("POST", "/control/api/v1/user/register", "{\"Phone\":\"" + phone + "\",\"TypeID\":\"phone\"}")
                .getAsJsonObject("data").get("Token").getAsString();
    }

    @Test
    public void smsCodesUsersAndTokens() throws Exception {
        String code = smsCode("13800000001");
        JsonObject wrong = call("POST", "/control/api/v1/sms/check-code?phone=13800000001&code=" + (code.equals("000000") ? "111111" : "000000"), "");
        assertEquals("verifyCode error", wrong.get("msg").getAsString());
        // an unregistered phone: success without a user
        JsonObject ok = call("POST", "/control/api/v1/sms/check-code?phone=13800000001&code=" + code, "");
        assertEquals(200, ok.get("code").getAsInt());
        assertTrue(ok.getAsJsonObject("data").get("User") == null);
        // accepted once
        assertEquals("verifyCode error", call("POST", "/control/api/v1/sms/check-code?phone=13800000001&code=" + code, "").get("msg").getAsString());
        server.accounts.codeMillis = -1;
        assertEquals("verifyCode is expired", call("POST", "/control/api/v1/sms/check-code?phone=13800000001&code=" + smsCode("13800000001"), "").get("msg").getAsString());

        String token = register("13800000001");
        assertEquals(4014, call("POST", "/control/api/v1/user/register", "{\"Phone\":\"13800000001\",\"TypeID\":\"phone\"}").get("code").getAsInt());
        server.accounts.codeMillis = 60_000;
        JsonObject known = call("POST", "/control/api/v1/sms/check-code?phone=13800000001&code=" + smsCode("13800000001"), "");
        assertEquals("13800000001", known.getAsJsonObject("data").getAsJsonObject("User").get("Phone").getAsString());

        // login checks the HmacSigner signature of openId+++typeId
        JsonObject login = call("GET", "/control/api/v1/user/login?openID=13800000001&typeID=phone&token="
                + Accounts.sign("13800000001+++phone"), null);
        assertEquals(200, login.get("code").getAsInt());
        assertEquals(4003, call("GET", "/control/api/v1/user/login?openID=13800000001&typeID=phone&token=x", null).get("code").getAsInt());
        JsonObject unknown = call("GET", "/api/user/check-user-info?openID=139&typeID=phone&token=" + Accounts.sign("139+++phone"), null);
        assertEquals(4021, unknown.get("code").getAsInt());
        assertEquals("find user error, err: can`t find user record 1", unknown.get("msg").getAsString());

        // the token's payload carries UserID, read as NetManager reads it; check_token verifies it
        String payload = new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertNotNull(JsonParser.parseString(payload).getAsJsonObject().get("UserID"));
        assertEquals(200, call("GET", "/control/api/v1/user/check_token?token=" + token, null).get("code").getAsInt());
        assertEquals(4003, call("GET", "/control/api/v1/user/check_token?token=" + token + "x", null).get("code").getAsInt());
        call("POST", "/control/api/v1/user/delete?token=" + token, "{}");
        assertEquals(4021, call("GET", "/control/api/v1/user/check_token?token=" + token, null).get("code").getAsInt());
    }

    private BlockingQueue<JsonObject> connect(String token, WebSocket[] socket) {
        BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        socket[0] = client.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + server.getPort()
                + "/api/ws?hasKey=1&token=" + token).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(JsonParser.parseString(text).getAsJsonObject());
            }
        });
        return received;
    }

    /** A report as V2xWsManager.sendVehicleMessage sends it: position prefix, then the WSMessage JSON. */
    private static String report(String sid, double lat, double lng) {
        JsonObject pos = new JsonObject();
        pos.addProperty("lat", lat);
        pos.addProperty("lng", lng);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("sid", sid);
        vehicle.add("pos", pos);
        vehicle.addProperty("heading", 0.0);
        vehicle.addProperty("speed", 8.0);
        vehicle.addProperty("ptcType", 1);
        JsonObject message = new JsonObject();
        message.addProperty("msg", vehicle.toString());
        message.addProperty("api", "/api/collision");
        return "0132041121442" + message;
    }

    private static JsonObject next(BlockingQueue<JsonObject> queue, int type) throws InterruptedException {
        for (JsonObject m = queue.poll(5, TimeUnit.SECONDS); m != null; m = queue.poll(5, TimeUnit.SECONDS)) {
            if (m.get("type").getAsInt() == type) {
                return m;
            }
        }
        throw new AssertionError("no message of type " + type);
    }

    @Test
    public void nearbyVehiclesGetAroundDataAndCollision() throws Exception {
        WebSocket[] a = new WebSocket[1];
        WebSocket[] b = new WebSocket[1];
        BlockingQueue<JsonObject> toA = connect(register("13800000001"), a);
        BlockingQueue<JsonObject> toB = connect(register("13800000002"), b);
        b[0].send(report("car-b", 32.04209, 112.14400)); // 10 m north of car-a
        next(toB, 6);
        a[0].send(report("car-a", 32.04200, 112.14400));

        JsonArray others = next(toA, 6).getAsJsonObject("around").getAsJsonArray("OtherCars");
        assertEquals(1, others.size());
        assertEquals("car-b", others.get(0).getAsJsonArray().get(0).getAsString());
        assertEquals(1, others.get(0).getAsJsonArray().get(7).getAsInt()); // its coltype column
        JsonObject collision = JsonParser.parseString(next(toA, 1).get("message").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, collision.get("orientation").getAsInt()); // ahead of a car heading north
        assertEquals(10, collision.get("distance").getAsDouble(), 0.5);
        a[0].close(1000, null);
        b[0].close(1000, null);
    }
}
