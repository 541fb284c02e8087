/*
 * Wraps OkHttp's HttpLoggingInterceptor and passes every call straight through it. setLevel maps
 * LogLevel onto HttpLoggingInterceptor.Level by constant name, so each LogLevel name must match a
 * Level name or valueOf throws. Until setLevel is called, the wrapped interceptor's own default
 * level applies.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each call at the level set, handing the work to OkHttp's logging interceptor.
 */
public class LoggingInterceptor implements Interceptor {

    public enum LogLevel {NONE, BODY}

    private final HttpLoggingInterceptor interceptor;

    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        interceptor = new HttpLoggingInterceptor(logger);
    }

    public void setLevel(LogLevel level) {
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
