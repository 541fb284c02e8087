/*
 * Part of the small working replacement for the V2X control server (see V2xServer): the web login
 * chain TicketClient walks. "/" opens a session (cookie rmsbackusersessionid); captchaid and
 * xsrftoken give the session its captcha id and xsrf token (cookie _xsrf); dologin checks the
 * X-Xsrftoken header, the captcha id (once) and the account in webusers.json ([{"username",
 * "password"}]); createTask stores the task in tasks.json for the logged-in session. Every answer
 * sets both cookies again, because the app's cookie jar keeps only the last list it was given.
 */
package v2xserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class WebLogin {
    private static final String SESSION = "rmsbackusersessionid";

    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    private final JsonArray accounts;
    private final JsonFile tasks;

    WebLogin(File dir, JsonArray accounts) {
        this.accounts = accounts;
        this.tasks = new JsonFile(dir, "tasks.json");
    }

    MockResponse handle(String route, RecordedRequest request, JsonObject body) {
        String id = cookie(request, SESSION);
        Map<String, String> session = id == null ? null : sessions.get(id);
        if (session == null) {
            id = Accounts.randomHex(16);
            session = new ConcurrentHashMap<>();
            sessions.put(id, session);
        }
        JsonElement obj = null;
        int code = 0;
        String msg = "ok";
        switch (route) {
            case "GET /":
                return cookies(new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body>V2X control server</body></html>"), id, session);
            case "GET /web/api/v1/captchaid":
                JsonObject captcha = new JsonObject();
                session.put("captcha", Accounts.randomHex(8));
                captcha.addProperty("id", session.get("captcha"));
                captcha.addProperty("challenge", false);
                obj = captcha;
                break;
            case "GET /web/api/v1/xsrftoken":
                obj = new JsonPrimitive(session.computeIfAbsent("xsrf", k -> Accounts.randomHex(16)));
                break;
            default:
                String xsrf = session.get("xsrf");
                if (xsrf == null || !xsrf.equals(request.getHeader("X-Xsrftoken"))) {
                    code = 403;
                    msg = "xsrf token error";
                } else if (route.endsWith("dologin")) {
                    if (session.containsKey("user")) {
                        code = 1;
                        msg = "用户已登录";
                    } else if (!Accounts.text(body, "captchaId").equals(session.remove("captcha"))) {
                        code = 4;
                        msg = "captcha error";
                    } else if (!knownAccount(Accounts.text(body, "username"), Accounts.text(body, "userPwd"))) {
                        code = 2;
                        msg = "username or password error";
                    } else {
                        session.put("user", Accounts.text(body, "username"));
                    }
                } else if (!session.containsKey("user")) {
                    code = 401;
                    msg = "not logged in";
                } else if (!validWindow(Accounts.text(body, "startTime"), Accounts.text(body, "endTime"))) {
                    code = 400;
                    msg = "startTime must be before endTime (yyyyMMddHHmm)";
                } else {
                    body.addProperty("id", Accounts.randomHex(8));
                    body.addProperty("user", session.get("user"));
                    tasks.append(body);
                    JsonObject task = new JsonObject();
                    task.add("id", body.get("id"));
                    obj = task;
                }
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("msg", msg);
        ret.add("obj", obj);
        return cookies(V2xServer.json(ret), id, session);
    }

    private boolean knownAccount(String username, String password) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (Accounts.text(a, "username").equals(username) && Accounts.text(a, "password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    private static boolean validWindow(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(start).before(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    private static MockResponse cookies(MockResponse response, String id, Map<String, String> session) {
        response.addHeader("Set-Cookie", SESSION + "=" + id + "; Path=/; HttpOnly");
        if (session.containsKey("xsrf")) {
            response.addHeader("Set-Cookie", "_xsrf=" + session.get("xsrf") + "; Path=/");
        }
        return response;
    }

    private static String cookie(RecordedRequest request, String name) {
        for (String header : request.getHeaders().values("Cookie")) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }
}
