/*
 * Part of the small working replacement for the V2X control server (see V2xServer): SMS codes,
 * the user store (users.json in the data folder) and tokens.
 *
 * - sign(text): HMAC-SHA256 with the secret util.HmacSigner uses, URL-safe Base64 with padding
 *   (44 characters), the signature the version-1 paths and the login path carry for openId+++typeId.
 * - Tokens are JWT-shaped: header.payload.signature. Header and payload are JSON in URL-safe Base64
 *   without padding, as the app reads the payload (java.util.Base64.getUrlDecoder()); the payload
 *   holds UserID, OpenID, TypeID, iat and exp (seconds, 6 h after iat); the signature is the
 *   URL-safe Base64 (no padding) HMAC-SHA256 of "header.payload" with the same secret.
 */
package v2xserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {
    /** The secret util.HmacSigner signs with. */
    static final String SECRET = "YOUR_HMAC_SECRET";
    static final long TOKEN_SECONDS = 6 * 60 * 60;
    static final String UNKNOWN_USER = "find user error, err: can`t find user record 1";
    static final SecureRandom RANDOM = new SecureRandom();

    /** How long an SMS code stays valid. */
    long codeMillis = 5 * 60 * 1000;
    private final Map<String, long[]> codes = new ConcurrentHashMap<>();
    private final JsonFile users;
    private final PrintStream console;

    Accounts(File dir, PrintStream console) {
        this.users = new JsonFile(dir, "users.json");
        this.console = console;
    }

    /** A failed request: its code and the message the app reads. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static String sign(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        return Base64.getUrlEncoder().encodeToString(hmac(SECRET, content));
    }

    static byte[] hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- SMS ----

    void sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            throw new Fail(4001, "phone is invalid");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, new long[]{Long.parseLong(code), System.currentTimeMillis() + codeMillis});
        // The server's console stands for the text gateway.
        console.println("[sms] to " + phone + ": verifyCode " + code + " (valid " + codeMillis / 1000 + " s)");
    }

    /** Accepts a code once; answers the user and a token when the phone has an account. */
    JsonObject checkCode(String phone, String code) {
        long[] sent = phone == null ? null : codes.get(phone);
        if (sent == null || code == null || !code.matches("\\d{6}") || Long.parseLong(code) != sent[0]) {
            throw new Fail(4006, "verifyCode error");
        }
        codes.remove(phone);
        if (System.currentTimeMillis() > sent[1]) {
            throw new Fail(4007, "verifyCode is expired");
        }
        JsonObject user = find(phone, "phone");
        return user == null ? new JsonObject() : loginData(user);
    }

    // ---- users ----

    synchronized JsonObject find(String openId, String typeId) {
        for (JsonElement e : users.read()) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("OpenID").getAsString().equals(openId) && u.get("TypeID").getAsString().equals(typeId)) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject findById(String userId) {
        for (JsonElement e : users.read()) {
            if (e.getAsJsonObject().get("UserID").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void checkSign(String openId, String typeId, String sign) {
        if (openId == null || typeId == null || !sign(openId + "+++" + typeId).equals(fixPlus(sign))) {
            throw new Fail(4003, "sign error");
        }
    }

    /** The account named by a version-1 signature of openId+++typeId. */
    JsonObject bySign(String openId, String typeId, String sign) {
        checkSign(openId, typeId, sign);
        JsonObject user = find(openId, typeId);
        if (user == null) {
            throw new Fail(4021, UNKNOWN_USER);
        }
        return user;
    }

    synchronized boolean hasOpenId(String openId) {
        for (JsonElement e : users.read()) {
            if (e.getAsJsonObject().get("OpenID").getAsString().equals(openId)) {
                return true;
            }
        }
        return false;
    }

    /** The account named by a token this server issued. */
    JsonObject byToken(String token) {
        JsonObject claims = verify(token);
        JsonObject user = findById(claims.get("UserID").getAsString());
        if (user == null) {
            throw new Fail(4021, UNKNOWN_USER);
        }
        return user;
    }

    /** The user info is stored as sent; OpenID falls back to the phone, as the app does. */
    synchronized JsonObject register(JsonObject info) {
        String openId = text(info, "OpenID");
        if (openId.isEmpty()) {
            openId = text(info, "Phone");
        }
        String typeId = text(info, "TypeID");
        if (openId.isEmpty() || typeId.isEmpty()) {
            throw new Fail(4001, "OpenID and TypeID are required");
        }
        if (find(openId, typeId) != null) {
            throw new Fail(4014, typeId + " openID already exist");
        }
        info.addProperty("OpenID", openId);
        JsonObject user = new JsonObject();
        user.addProperty("UserID", randomHex(8));
        user.addProperty("OpenID", openId);
        user.addProperty("TypeID", typeId);
        user.add("User", info);
        users.append(user);
        return loginData(user);
    }

    /** Changes the sent fields; the ids and the request's "Type" field stay out. */
    synchronized JsonObject update(JsonObject user, JsonObject changes) {
        JsonArray all = users.read();
        for (JsonElement e : all) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("UserID").equals(user.get("UserID"))) {
                for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
                    if (!c.getKey().equals("Type") && !c.getKey().equals("OpenID") && !c.getKey().equals("TypeID")) {
                        u.getAsJsonObject("User").add(c.getKey(), c.getValue());
                    }
                }
                users.write(all);
                return loginData(u);
            }
        }
        throw new Fail(4021, UNKNOWN_USER);
    }

    synchronized void delete(JsonObject user) {
        JsonArray all = users.read();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("UserID").equals(user.get("UserID"))) {
                all.remove(i);
                users.write(all);
                return;
            }
        }
        throw new Fail(4021, UNKNOWN_USER);
    }

    /** LoginUserData: the stored user info and a new token. */
    JsonObject loginData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("User", user.get("User"));
        data.addProperty("Token", token(user));
        return data;
    }

    // ---- tokens ----

    String token(JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.add("UserID", user.get("UserID"));
        claims.add("OpenID", user.get("OpenID"));
        claims.add("TypeID", user.get("TypeID"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(SECRET, body));
    }

    /** Checks the signature and expiry and answers the payload. */
    static JsonObject verify(String token) {
        String[] parts = token == null ? new String[0] : fixPlus(token).split("\\.");
        if (parts.length != 3) {
            throw new Fail(4003, "token is invalid");
        }
        byte[] expected = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(hmac(SECRET, parts[0] + "." + parts[1])).getBytes(StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.UTF_8))) {
            throw new Fail(4003, "token is invalid");
        }
        JsonObject claims = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Fail(4004, "token is expired");
        }
        return claims;
    }

    /** A '+' sent unescaped in a URL query arrives as a space. */
    private static String fixPlus(String s) {
        return s == null ? null : s.replace(' ', '+');
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
