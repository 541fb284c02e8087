/*
 * Sends an OkHttp request to a different server when it carries a "key_new_url" header. The new
 * server comes from the header's first value, and the header is removed before the request goes
 * on. Requests without the header pass through unchanged.
 */
package app.net;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> headerValues = request.headers("key_new_url");

        if ((headerValues != null) && (headerValues.size() > 0)) {
            // 如果有这个header，先将配置的header删除
            builder.removeHeader("key_new_url");
            // 匹配获得新的BaseUrl
            HttpUrl newBaseUrl = HttpUrl.parse(headerValues.get(0));
            // Only the scheme, host and port come from the header, so any path in its value is
            // ignored and the request keeps its own path and query string.
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();

            return chain.proceed(builder.url(newFullUrl).build());
        } else {
            return chain.proceed(request);
        }
    }
}
