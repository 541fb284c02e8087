/*
 * Holds the WebSocket connection settings: the application context, event listener, TLS trust
 * manager and socket factory, and the connect and read timeouts. The nested builder's public
 * fields are filled in by the caller, then passed to the constructor, which copies each of the six
 * fields once. Anything left unset keeps the Java default of null or 0.
 */
package app.v2x.websocket;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SocketConfig {

    public Context context;
    public WsListener listener;
    public X509TrustManager trustManager;
    public SSLSocketFactory sslSocketFactory;
    public long connectTimeout;
    public long readTimeout;

    /**
     * Copies the values at construction, so later changes to the builder do not reach an existing
     * config.
     */
    public SocketConfig(SocketConfigBuilder builder) {
        this.context = builder.context;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.listener = builder.listener;
    }

    public WsListener getListener() {
        return listener;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Context getContext() {
        return context;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public static class SocketConfigBuilder {

        public Context context;
        public WsListener listener;
        public X509TrustManager trustManager;
        public SSLSocketFactory sslSocketFactory;
        public long connectTimeout;
        public long readTimeout;

        public SocketConfigBuilder(Context context) {
            // Stores the application context instead of the one passed in, so the config is not
            // tied to an activity's lifecycle.
            this.context = context.getApplicationContext();
        }

    }

}
