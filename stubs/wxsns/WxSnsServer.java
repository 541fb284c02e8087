/*
 * Stand-in for the WeChat web API that turns a sign-in code into the user (part of the WeChat
 * sign-in service), a plain Java program on 127.0.0.1 (the JDK's HTTP server, no Android classes):
 *   GET /sns/oauth2/access_token?appid&secret&code&grant_type answers, for any code it is given,
 *     {"access_token","expires_in","refresh_token","openid","scope","unionid"}; the user's ids are
 *     made from the code ("o" + code, "u" + code), so one code always names one user.
 *   GET /sns/userinfo?access_token&openid answers {"openid","unionid","nickname","sex","province",
 *     "city","country","headimgurl","lang"} for a token it handed out to that openid, else
 *     {"errcode":40001,"errmsg":"invalid credential"}; a missing code gets 41008 "missing code".
 * Start:
 *   mvn -q compile exec:java -Dexec.mainClass=wxsns.WxSnsServer [-Dwxsns.port=4292]
 * and point the app at it with -Dwx.api.url=http://127.0.0.1:4292 (WxLoginModel.WX_API_URL, read
 * by WxLoginModel.wxApiUrl()).
 */
package wxsns;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxSnsServer {
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // access_token -> openid
    private HttpServer http;

    /** Port 0 takes a free one. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/sns/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("wxsns.port", 4292);
        new WxSnsServer().start(port);
        System.out.println("WeChat sign-in API stand-in on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = query.get("code");
            if (code == null || code.isEmpty()) {
                error(answer, 41008, "missing code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, "o" + code);
                answer.addProperty("access_token", token);
                answer.addProperty("openid", "o" + code);
            }
        } else if (path.equals("/sns/userinfo")) {
            String openId = query.get("openid");
            if (openId == null || !openId.equals(tokens.get(query.get("access_token")))) {
                error(answer, 40001, "invalid credential");
            } else {
                answer.addProperty("openid", openId);
                answer.addProperty("nickname", "wx-" + openId.substring(1));
                answer.addProperty("sex", 1);
                answer.addProperty("province", "Guangdong");
                answer.addProperty("city", "Shenzhen");
                answer.addProperty("country", "CN");
                answer.addProperty("headimgurl", "http://127.0.0.1/" + openId + ".png");
                answer.addProperty("lang", "zh_CN");
            }
        } else {
            error(answer, 404, "no such path");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void error(JsonObject answer, int code, String msg) {
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", msg);
    }
}
