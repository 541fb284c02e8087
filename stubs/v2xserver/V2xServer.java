/*
 * Small working replacement for the V2X control server the app and its SDK talk to (a plain Java
 * program, no Android classes). HTTP and the WebSocket /api/ws share one port on 127.0.0.1, served
 * by okhttp's MockWebServer through a Dispatcher; the UDP time peer (NtpResponder) listens on the
 * same port number. Start:
 *   mvn -q compile exec:java -Dexec.mainClass=v2xserver.V2xServer [-Dv2xserver.port=4291] [-Dv2xserver.data=DIR]
 * (not -Dexec.args: the build's aapt step would take them as its own arguments).
 * The data folder keeps the stores (users, tickets, road tests, polylines, delays,
 * tasks) and the data files, copied from stubs/v2xserver/data when missing: signals.json (signal
 * plans), messages.json (located messages and videos), points.json (point events), webusers.json
 * (web accounts), hdmap_3d.json.
 *
 * Paths are those of app.net.LoginApi (version 2), LoginApi2 (version 1, without /sns/), VehicleApi
 * and WebApi. Envelopes: login paths {"code","msg","data"} (BaseLoginRet; data is LoginUserData
 * {"User": UserInfo, "Token"}); VehicleApi paths {"code","status","msg","data"} (BaseNetRet);
 * getServer {"rspcode","rspmsg","rspdata"} (BaseResponse); web paths {"code","msg","obj"}
 * (BaseWebRet). Success is code 200 (web: 0). getServer answers [{"wsUrl":"host:port","httpUrl",
 * "httpsUrl"}] for the address it was reached at.
 *
 * cos-cre (?jwt= a registered OpenID) answers CosCreInfo:
 * {"Credentials":{"TmpSecretId","TmpSecretKey","Token"},"StartTime","ExpiredTime" (epoch seconds,
 * 30 min later),"Expiration" (ISO-8601),"RequestId"}. TmpSecretId is "AKID" and 32 hex digits,
 * TmpSecretKey 32 hex digits, and Token is TmpSecretId + "." + ExpiredTime + "." + the URL-safe
 * Base64 (no padding) HMAC-SHA256 of TmpSecretId + "." + ExpiredTime keyed with TmpSecretKey, so a
 * holder of the three values can check they belong together and have not expired.
 */
package v2xserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class V2xServer extends Dispatcher {
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String VIDEO_SEPARATOR = "###+--**-+###";

    final Accounts accounts;
    final VehicleHub hub;
    private final File dir;
    private final WebLogin web;
    private final JsonArray points;
    private final JsonArray messages;
    private final MockWebServer http = new MockWebServer();
    private NtpResponder ntp;

    public V2xServer(File dir, PrintStream console) throws IOException {
        this.dir = dir;
        File seeds = new File("stubs/v2xserver/data");
        Files.createDirectories(dir.toPath());
        // Seed files are copied only when missing, so edits made in the data folder survive
        // restarts; a missing seed folder copies nothing.
        for (File seed : seeds.isDirectory() ? seeds.listFiles() : new File[0]) {
            File target = new File(dir, seed.getName());
            if (!target.exists()) {
                Files.copy(seed.toPath(), target.toPath());
            }
        }
        accounts = new Accounts(dir, console);
        // points, messages, signals and webusers are read once here, so changing those files needs
        // a restart, while the stores written per request are reread on each call.
        points = new JsonFile(dir, "points.json").read();
        messages = new JsonFile(dir, "messages.json").read();
        hub = new VehicleHub(new JsonFile(dir, "signals.json").read(), messages);
        web = new WebLogin(dir, new JsonFile(dir, "webusers.json").read());
        SERVER_LOG.setLevel(Level.WARNING);
        http.setDispatcher(this);
    }

    /** Port 0 takes a free one; the UDP time peer takes the same number. */
    public void start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http.start(loopback, port);
        // The port MockWebServer got is reused, so with port 0 both share whatever free number
        // HTTP took; the UDP bind throws if that number is taken for UDP.
        ntp = new NtpResponder(loopback, http.getPort());
        Thread thread = new Thread(ntp, "v2xserver-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return http.getPort();
    }

    public void close() throws IOException {
        ntp.close();
        http.shutdown();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("v2xserver.port", 4291);
        File dir = new File(System.getProperty("v2xserver.data", "target/v2xserver"));
        V2xServer server = new V2xServer(dir, System.out);
        server.start(port);
        System.out.println("V2X control server on http://127.0.0.1:" + port + " (ws /api/ws, NTP udp://127.0.0.1:"
                + port + "), data in " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        http.takeRequest(0, TimeUnit.MILLISECONDS); // MockWebServer keeps every request unless taken
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String route = request.getMethod() + " " + path;
        JsonObject body = new JsonObject();
        String text = request.getBody().readUtf8();
        try {
            if (!text.isBlank()) {
                body = JsonParser.parseString(text).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not a JSON object: the routes that read a body see an empty one
        }
        // These prefixes go to login() before the route switch and answer the login envelope,
        // without status, even on failure.
        boolean loginPath = path.startsWith("/control/api/v1/sms/") || path.startsWith("/control/api/v1/user/")
                || path.startsWith("/api/sms/") || path.startsWith("/api/user/");
        try {
            if (loginPath) {
                return ret(false, 200, "ok", login(route, url, body));
            }
            switch (route) {
                case "GET /api/ws":
                    return upgrade(url);
                case "POST /api/getServer":
                    JsonObject server = new JsonObject();
                    String host = request.getHeader("Host");
                    server.addProperty("wsUrl", host);
                    server.addProperty("httpUrl", "http://" + host);
                    server.addProperty("httpsUrl", "https://" + host);
                    JsonArray servers = new JsonArray();
                    servers.add(server);
                    return response(servers);
                case "POST /api/getvideo":
                case "POST /v2x/api/v1/getvideo":
                    return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                            .setBody(videos(Double.parseDouble(url.queryParameter("lat")),
                                    Double.parseDouble(url.queryParameter("lng"))));
                case "GET /v2x/api/hdmap/static/hdmap_3d.json":
                    File map = new File(dir, "hdmap_3d.json");
                    return map.isFile() ? json(Files.readString(map.toPath(), StandardCharsets.UTF_8))
                            : new MockResponse().setResponseCode(404);
                case "GET /":
                case "GET /web/api/v1/xsrftoken":
                case "GET /web/api/v1/captchaid":
                case "POST /web/api/v1/dologin":
                case "POST /web/api/v1/createTask":
                    return web.handle(route, request, body);
                default:
                    return ret(true, 200, "ok", vehicle(route, url, body));
            }
        } catch (Accounts.Fail f) {
            // A failed WebSocket upgrade gets a plain HTTP 401; others get the envelope with the
            // Fail code as code, and also as status off the login paths.
            return route.equals("GET /api/ws") ? new MockResponse().setResponseCode(401).setBody(f.getMessage())
                    : ret(!loginPath, f.code, f.getMessage(), null);
        } catch (IOException | RuntimeException e) {
            // Any other failure, such as a missing lat query making parseDouble throw, comes back
            // as HTTP 400 with the exception text.
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private JsonElement login(String route, HttpUrl u, JsonObject body) {
        switch (route) {
            case "GET /control/api/v1/sms/get-code":
            case "GET /api/sms/get-code":
                accounts.sendCode(u.queryParameter("phone"));
                return null;
            case "POST /control/api/v1/sms/check-code":
            case "POST /api/sms/check-code":
                return accounts.checkCode(u.queryParameter("phone"), u.queryParameter("code"));
            case "GET /control/api/v1/user/login":
            case "GET /api/user/check-user-info":
                return accounts.loginData(accounts.bySign(u.queryParameter("openID"), u.queryParameter("typeID"),
                        u.queryParameter("token")));
            case "GET /control/api/v1/user/check_token":
                return accounts.loginData(accounts.byToken(u.queryParameter("token")));
            case "POST /control/api/v1/user/register":
                return accounts.register(body);
            case "POST /api/user/register-user-info":
                Accounts.checkSign(u.queryParameter("openID"), u.queryParameter("typeID"), u.queryParameter("token"));
                return accounts.register(body);
            case "POST /control/api/v1/user/update":
                return accounts.update(accounts.byToken(u.queryParameter("token")), body);
            case "POST /api/user/update-user-info":
                return accounts.update(accounts.bySign(u.queryParameter("openID"), u.queryParameter("typeID"),
                        u.queryParameter("token")), body);
            case "POST /control/api/v1/user/delete":
                accounts.delete(accounts.byToken(u.queryParameter("token")));
                return null;
            case "POST /api/user/delete-user-info":
                accounts.delete(accounts.bySign(u.queryParameter("openID"), u.queryParameter("typeID"),
                        u.queryParameter("token")));
                return null;
            default:
                throw new Accounts.Fail(404, "no such path");
        }
    }

    /** The VehicleApi paths that answer BaseNetRet. */
    private JsonElement vehicle(String route, HttpUrl u, JsonObject body) {
        if (route.startsWith("GET /web/api/v1/app/pointevent/")) {
            String id = u.pathSegments().get(u.pathSize() - 1);
            for (JsonElement p : points) {
                if (Accounts.text(p.getAsJsonObject(), "id").equals(id)) {
                    return p;
                }
            }
            throw new Accounts.Fail(404, "point not found");
        }
        switch (route) {
            case "GET /control/api/v1/cos-cre":
                return cosCredentials(u.queryParameter("jwt"));
            case "POST /web/api/v1/post-time-delay":
                return timeDelay(u.queryParameter("token"), body);
            case "POST /control/api/v1/cache/polyline":
                return store("polylines.json", body);
            case "POST /api/submit/ticket":
            case "POST /web/submit/ticket":
                return store("tickets.json", body);
            case "POST /web/api/v1/road-test/check":
            case "POST /web/api/v1/road-test/start":
            case "POST /web/api/v1/road-test/end":
                return roadTest(route.substring(route.lastIndexOf('/') + 1), body);
            default:
                throw new Accounts.Fail(404, "no such path");
        }
    }

    private MockResponse upgrade(HttpUrl u) {
        // hasKey=1 picks token login; anything else, absent included, checks a signature of
        // OpenID+++TypeID, read here from capitalised OpenID and TypeID queries unlike the login
        // paths.
        JsonObject user = "1".equals(u.queryParameter("hasKey"))
                ? accounts.byToken(u.queryParameter("token"))
                : accounts.bySign(u.queryParameter("OpenID"), u.queryParameter("TypeID"), u.queryParameter("token"));
        return new MockResponse().withWebSocketUpgrade(hub.listener(user.get("UserID").getAsString()));
    }

    private JsonObject store(String file, JsonObject body) {
        body.addProperty("id", Accounts.randomHex(8));
        body.addProperty("serverTime", System.currentTimeMillis());
        new JsonFile(dir, file).append(body);
        JsonObject id = new JsonObject();
        id.add("id", body.get("id"));
        return id;
    }

    /**
     * The credentials are random values made here, not issued by a storage service, and jwt must
     * be a stored OpenID rather than a token.
     */
    private JsonObject cosCredentials(String jwt) {
        if (jwt == null || !accounts.hasOpenId(jwt)) {
            throw new Accounts.Fail(4003, "unknown openID");
        }
        long start = System.currentTimeMillis() / 1000;
        long expired = start + 30 * 60;
        JsonObject credentials = new JsonObject();
        String id = "AKID" + Accounts.randomHex(16);
        String key = Accounts.randomHex(16);
        credentials.addProperty("TmpSecretId", id);
        credentials.addProperty("TmpSecretKey", key);
        credentials.addProperty("Token", id + "." + expired + "." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(Accounts.hmac(key, id + "." + expired)));
        JsonObject info = new JsonObject();
        info.add("Credentials", credentials);
        info.addProperty("StartTime", start);
        info.addProperty("ExpiredTime", expired);
        info.addProperty("Expiration", Instant.ofEpochSecond(expired).toString());
        info.addProperty("RequestId", Accounts.randomHex(8));
        return info;
    }

    /** Keeps the app's record and adds the server's: its delay since the sensor time and its own work. */
    private JsonArray timeDelay(String token, JsonObject app) {
        long received = System.currentTimeMillis();
        JsonObject claims = Accounts.verify(token);
        // Without SensorTimeId, or with 0 or less, DelayTime is 0; for example SensorTimeId 1000
        // received at 1250 gives 250.
        long sensorTime = app.has("SensorTimeId") ? app.get("SensorTimeId").getAsLong() : 0;
        JsonObject api = new JsonObject();
        api.addProperty("Type", 3);
        api.addProperty("SensorTimeId", sensorTime);
        api.addProperty("DelayTime", sensorTime > 0 ? received - sensorTime : 0);
        api.addProperty("ProcessTime", System.currentTimeMillis() - received);
        JsonArray records = new JsonArray();
        records.add(app);
        records.add(api);
        JsonObject entry = new JsonObject();
        entry.add("UserID", claims.get("UserID"));
        entry.addProperty("serverTime", received);
        entry.add("records", records);
        new JsonFile(dir, "delays.json").append(entry);
        return records;
    }

    /** One running test per openId: start opens it, end closes it, check tells whether one runs. */
    private synchronized JsonObject roadTest(String action, JsonObject body) {
        String openId = Accounts.text(body, "openId");
        if (openId.isEmpty()) {
            throw new Accounts.Fail(4001, "openId is required");
        }
        JsonFile file = new JsonFile(dir, "roadtests.json");
        JsonArray tests = file.read();
        JsonObject running = null;
        for (JsonElement e : tests) {
            JsonObject t = e.getAsJsonObject();
            if (Accounts.text(t, "openId").equals(openId) && !t.has("endTime")) {
                running = t;
            }
        }
        if (action.equals("start")) {
            if (running != null) {
                throw new Accounts.Fail(4009, "road test already started");
            }
            running = new JsonObject();
            running.addProperty("openId", openId);
            running.addProperty("startTime", System.currentTimeMillis());
            running.add("start", body);
            tests.add(running);
        } else if (action.equals("end")) {
            if (running == null) {
                throw new Accounts.Fail(4010, "road test not started");
            }
            running.addProperty("endTime", System.currentTimeMillis());
            running.add("end", body);
        }
        file.write(tests);
        JsonObject state = new JsonObject();
        // After end, running still holds the closed test, so the answer is running false with its
        // startTime; check with no test gives false and null.
        state.addProperty("running", running != null && !running.has("endTime"));
        state.add("startTime", running == null ? null : running.get("startTime"));
        return state;
    }

    /** The URLs of the videos whose entries in messages.json cover the point. */
    private String videos(double lat, double lng) {
        StringBuilder urls = new StringBuilder();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            // Entries without urls are skipped; those with urls need lat, lng and radius, the
            // radius in the unit VehicleHub.distance returns, or getAsDouble throws.
            if (m.has("urls") && VehicleHub.distance(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble())
                    <= m.get("radius").getAsDouble()) {
                for (JsonElement url : m.getAsJsonArray("urls")) {
                    // The separator goes only between URLs, so two matches give a###+--**-+###b
                    // and none gives an empty body.
                    urls.append(urls.length() > 0 ? VIDEO_SEPARATOR : "").append(url.getAsString());
                }
            }
        }
        return urls.toString();
    }

    /** BaseLoginRet, or with status as well BaseNetRet. */
    private static MockResponse ret(boolean netRet, int code, String msg, JsonElement data) {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        if (netRet) {
            ret.addProperty("status", code);
        }
        ret.addProperty("msg", msg);
        ret.add("data", data);
        return json(ret);
    }

    /** BaseResponse. */
    private static MockResponse response(JsonElement data) {
        JsonObject ret = new JsonObject();
        ret.addProperty("rspcode", 200);
        ret.addProperty("rspmsg", "ok");
        ret.add("rspdata", data);
        return json(ret);
    }

    static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }
}
