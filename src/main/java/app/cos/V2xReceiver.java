package app.cos;

import com.tencent.v2xlib.login.LoginManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the COS temporary keys from the control server as NetManager.getCosCre does (the login
 * OpenID in the jwt parameter), but blocking: the credential provider asks on the upload's thread.
 */
public class V2xReceiver {

    /**
     * @param url the control server's base URL
     * @return the response body, or null when there is none
     */
    public String request(String url) throws IOException {
        HttpUrl httpUrl = HttpUrl.get(url).newBuilder()
                .addPathSegments("control/api/v1/cos-cre")
                .addQueryParameter("jwt", LoginManager.getInstance().getLocalLoginOpenId())
                .build();
        Request request = new Request.Builder().url(httpUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            return body != null ? body.string() : null;
        }
    }
}
