/*
 * Keeps the web backend's cookies in one slot keyed by Config.BASE_WEB_URL, whatever the request
 * URL. saveFromResponse stores a response's full cookie list only if it contains an _xsrf or
 * rmsbackusersessionid cookie, replacing the old list. loadForRequest returns that list for every
 * request, or the initially empty defaultCookies before anything is saved. Both methods lock on
 * cookieStore.
 */
package app.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebCookieJar implements CookieJar {

    public final ArrayMap<String, List<Cookie>> cookieStore = new ArrayMap<>();

    public final ArrayList<Cookie> defaultCookies = new ArrayList<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (cookieStore) {
            List<Cookie> cookies = cookieStore.get(Config.BASE_WEB_URL);
            if (cookies == null) {
                Logger.debug("infelt", "loadForRequest  null");
                return defaultCookies;
            }
            for (Cookie cookie : cookies) {
                Logger.debug("infelt", "loadForRequest : " + cookie.name() + " -- ***");
            }
            return cookies;
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (cookieStore) {
            Logger.debug("infelt", "url : " + Config.BASE_WEB_URL);
            for (Cookie cookie : cookies) {
                if (TextUtils.equals("_xsrf", cookie.name()) || TextUtils.equals("rmsbackusersessionid", cookie.name())) {
                    Logger.debug("infelt", "saveFromResponse : " + cookie.name() + " -- ***");
                    // A later response that carries neither cookie name leaves the stored list as
                    // it was.
                    cookieStore.put(Config.BASE_WEB_URL, cookies);
                }
            }
        }
    }
}
