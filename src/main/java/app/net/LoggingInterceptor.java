package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each call at the level set, handing the work to OkHttp's logging interceptor.
 */
public class LoggingInterceptor implements Interceptor {

    public enum LogLevel {NONE, BASIC, HEADERS, BODY}

    private final HttpLoggingInterceptor interceptor;

    /**
     * Token and jwt query values are masked, so they do not end up in the log.
     */
    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        interceptor = new HttpLoggingInterceptor(
                message -> logger.log(message.replaceAll("(token|jwt)=[^&\\s]*", "$1=***")));
    }

    public void setLevel(LogLevel level) {
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
