/*
 * Keeps one OkHttp WebSocket per address, keyed by the string passed to connect, and tracks each
 * socket's state as 0 (closed or failed), 2 (handshake started) or 1 (open). connect builds the
 * handshake URL with buildRequest and registers the socket. The shared socketListener then changes
 * the state from OkHttp callback threads and forwards each event to the configured WsListener; in
 * local-compute mode it may also restart a service after a failure. Within this class every map
 * access holds the static LOCK. sendMessage also schedules a background check that reports each
 * change of the online flag.
 */
package app.v2x.websocket;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.utils.HandlerUtil;
import com.tencent.v2xbase.utils.ThreadPoolManager;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.login.LoginCacheInfo;
import com.tencent.v2xlib.login.LoginManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.net.LoggingInterceptor;
import network.UrlUtils;
import cv2x.Cv2xLauncher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import util.HmacSigner;

public class WebSocketManager implements WsClientApi {
    /**
     * Static, so all instances share one monitor; nested acquisitions from connect are allowed
     * because intrinsic locks are reentrant.
     */
    public static final Object LOCK = new Object();
    public Context mContext;
    public OkHttpClient mHttpClient;
    /**
     * Only cleared here, by release.
     */
    public ConcurrentHashMap<String, PingInfoThread> mSessions = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, WsSocketInfo> mSocketStates =
            new ConcurrentHashMap<String, WsSocketInfo>();


    /**
     * Volatile because OkHttp callback threads write it and pool threads read it in
     * checkOnlineState.
     */
    public volatile long lastMessageTime = 0;
    public WsListener stateListener;

    /**
     * A missing key is ignored, so a late callback for a socket that closeSocket already removed
     * does not recreate an entry.
     */
    public static void setSocketState(WebSocketManager manager, String key, byte value) {
        synchronized (LOCK) {
            final WsSocketInfo info = manager.mSocketStates.get(key);
            Logger.debug("\u3007oO", "setCurWebSocketState : " + info + " - " + key + "-" + value);
            if (info != null) {
                info.state = value;
            }
        }
    }

    public final int getSocketState(String key) {
        synchronized (LOCK) {
            final WsSocketInfo info = mSocketStates.get(key);
            Logger.debug("\u3007oO", "getCurWebSocketState : " + info + " - " + key);
            // An unknown key reads as 0, the same as closed.
            return info != null ? info.state : 0;
        }
    }

    @Override
    public void release() {
        synchronized (LOCK) {
            Logger.debug("\u3007oO", "release");
            if (mSessions.size() > 0) {
                for (PingInfoThread thread : mSessions.values()) {
                    Logger.debug(PingInfoThread.TAG, "release");
                }
                // Sessions are only dropped from the map, not stopped here.
                mSessions.clear();
            }
            if (this.mSocketStates.size() > 0) {
                // ConcurrentHashMap iterators are weakly consistent, so closeSocket removing
                // entries during this loop throws no ConcurrentModificationException.
                for (WsSocketInfo item : mSocketStates.values()) {
                    closeSocket(item.url);
                }
                mSocketStates.clear();
            }
        }
    }

    @Override
    public boolean isConnected(String wsUrl) {
        synchronized (LOCK) {
            WsSocketInfo info = mSocketStates.get(wsUrl);
            boolean state = false;
            // State 2 (handshake in progress) counts as not connected.
            if (info != null && info.state == 1) {
                if (!TextUtils.isEmpty(wsUrl) && !TextUtils.equals(info.url, wsUrl)) {
                    return false;
                }
                state = true;
            }
            return state;
        }
    }

    @Override
    public Boolean closeSocket(String url) {
        Logger.debug("\u3007oO", "close " + url);
        synchronized (LOCK) {
            // The entry is removed before the socket is shut down, so its later onClosed or
            // onFailure finds nothing to update.
            WsSocketInfo wsItem = mSocketStates.remove(url);
            if (wsItem != null && TextUtils.equals(url, wsItem.url)) {
                wsItem.socket.cancel();
                // 1000 is the WebSocket normal-closure code; the socket's close result is
                // returned, while an unknown URL yields true.
                return wsItem.socket.close(1000, "webSocket连接关闭");
            }
            return true;
        }
    }

    @Override
    public boolean isDisconnected(String wsUrl) {
        synchronized (LOCK) {
            final WsSocketInfo info = this.mSocketStates.get(wsUrl);
            // A socket in state 2 is neither connected nor disconnected by these two checks.
            return info == null
                    || info.state == 0
                    || TextUtils.isEmpty(wsUrl)
                    || !TextUtils.equals(info.url, wsUrl);
        }
    }

    @Override
    public WsSocketInfo connect(String wsUrl) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(wsUrl)) {
                return null;
            }
            WsSocketInfo info = this.mSocketStates.get(wsUrl);
            if (isConnected(wsUrl)) {
                return info;
            }
            if (getSocketState(wsUrl) == 2) {
                return info;
            }

            if (info != null && TextUtils.equals(wsUrl, info.url)) {
                // A stale closed entry is shut down and removed before being replaced.
                closeSocket(wsUrl);
            }
            final WebSocket webSocket = mHttpClient.newWebSocket(buildRequest(wsUrl), socketListener);
            // Marked 2 so repeated connect calls during the handshake do not open a second socket.
            info = new WsSocketInfo(webSocket, wsUrl, (byte) 2);
            mSocketStates.put(wsUrl, info);
        }
        return null;
    }

    @Override
    public Boolean sendMessage(String wsUrl, String json) {
        synchronized (LOCK) {
            if (isConnected(wsUrl)) {
                // Runs on a pool thread, so the check never waits on LOCK or delays the send.
                scheduleOnlineCheck();
                WsSocketInfo info = this.mSocketStates.get(wsUrl);
                Logger.verbose("\u3007oO", "send :" + json);
                if (info != null && info.socket != null) {
                    // Returns OkHttp's send result; false also when the socket is not in state 1.
                    return info.socket.send(json);
                }
            }
            return false;
        }
    }


    public WebSocketManager(SocketConfig config) {
        mContext = config.getContext();
        stateListener = config.getListener();
        // The token in the handshake URL is masked, as in buildRequest.
        LoggingInterceptor interceptor = new LoggingInterceptor(s -> Logger.debug("\u3007oO", s.replaceAll("token=[^&\\s]*", "token=***")));
        interceptor.setLevel(LoggingInterceptor.LogLevel.BODY);
        // The ping interval reuses the connect timeout value, and the write timeout reuses the
        // read timeout.
        mHttpClient = new OkHttpClient.Builder().
                pingInterval(config.getConnectTimeout(), TimeUnit.SECONDS).
                readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .sslSocketFactory(config.getSslSocketFactory(), config.getTrustManager())
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .build();
    }


    public WebSocketListener socketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // The key comes from the request URL, so it only matches connect's key when that was
            // given as host:port.
            String key = getSocketKey(webSocket);
            setSocketState(WebSocketManager.this, key, (byte) 1);
            if (stateListener != null) {
                stateListener.onOpen(webSocket, response);
            }

            // In local-compute mode, an opened socket to any address other than the default server
            // is also handed to the V2X manager under the same key.
            if (Config.IS_LOCAL_COMPUTE_CAPACITY
                    && !TextUtils.equals(key, UrlUtils.getUrlWithoutScheme())) {
                V2xWsManager.InstanceHolder.INSTANCE.connectWsServer(key, null, null);
            }
        }

        // With a null socket the key is the default server address, or "" in local-compute mode;
        // connect never stores an empty key, so "" matches no entry it created.
        public final String getSocketKey(WebSocket socket){
            if (socket != null) {
                String resUrl = socket.request().url().host() + ":" + socket.request().url().port();
                Logger.debug("\u3007oO", "getWsReqUrl : " + resUrl);
                return resUrl;
            } else if (!Config.IS_LOCAL_COMPUTE_CAPACITY){
                Logger.debug("\u3007oO", "getWsReqUrl not obu !");
                return UrlUtils.getUrlWithoutScheme();
            }
            return "";
        }


        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Read by checkOnlineState to measure the time since the last message.
            lastMessageTime = SystemClock.elapsedRealtime();
            if (stateListener != null) {
                stateListener.onMessage(webSocket, text);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            setSocketState(WebSocketManager.this, getSocketKey(webSocket), (byte) 0);
            if (stateListener != null) {
                stateListener.onClosed(webSocket, code, reason);
            }
        }

        private void retryStart() {
            Cv2xLauncher.startService(mContext);
        }


        @Override
        public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
            super.onFailure(webSocket, throwable, response);
            setSocketState(WebSocketManager.this, getSocketKey(webSocket), (byte) 0);
            if (Config.IS_LOCAL_COMPUTE_CAPACITY) {
                boolean isRunning = false;
                try {
                    // Looked up by reflection; any reflection error leaves isRunning false, so the
                    // restart is still posted.
                    Class<?> cls = Class.forName("com.tencent.cv2x.obu.Cv2xService");
                    Method isIsRunning = cls.getMethod("isIsRunning", Context.class);
                    isRunning = (Boolean) isIsRunning.invoke(null, mContext);
                } catch (ClassNotFoundException | NoSuchMethodException
                        | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                if (!isRunning) {
                    // Posted through HandlerUtil instead of being called directly from the OkHttp
                    // callback thread.
                    HandlerUtil.post(this::retryStart);
                }
            }

            if (stateListener != null) {
                stateListener.onFailure(webSocket, throwable, response);
            }
        }
    };

    /**
     * Local-compute mode with a non-default address yields a ws URL carrying fixed IDs, an HMAC
     * token over the two IDs joined by "+++", and a socketUrl parameter; otherwise the URL targets
     * the default server with login-based IDs and token.
     */
    public final Request buildRequest(String url) {
        StringBuffer reqUrlBf = new StringBuffer();
        String openId = "FakeOBUOpenID";
        String typeId = "weixin";
        if (Config.IS_LOCAL_COMPUTE_CAPACITY
                && !TextUtils.equals(url, UrlUtils.getUrlWithoutScheme())) {
            String token = HmacSigner.sign(openId + "+++" + typeId);
            reqUrlBf.append(String.format("ws://%s/api/ws", url));
            reqUrlBf.append("?").append("TypeID=").append(typeId);
            reqUrlBf.append("&OpenID=").append(openId);
            reqUrlBf.append("&token=").append(token);
            reqUrlBf.append("&socketUrl=0.0.0.0:4243");
            if (!TextUtils.isEmpty(url) && !url.contains("127.0.0.1")) {
                reqUrlBf.append("&singleV2XMode=1");
            }
        } else {
            String baseUrl = Config.BASE_CONTRON_URL;
            // Only an https base URL counts as TLS.
            boolean useTls = !TextUtils.isEmpty(baseUrl)
                    && TextUtils.equals(Uri.parse(baseUrl).getScheme(), "https");
            String url2;
            // Uses wss when the base URL is https or the server version code is 1, and ws
            // otherwise.
            if (!useTls && V2XConfig.getServerVerCode() != 1) {
                url2 = String.format("ws://%s/api/ws", url);
            } else {
                url2 = String.format("wss://%s/api/ws", url);
            }
            reqUrlBf.append(url2);

            // Version 2 servers receive hasKey=1 instead of the cached OpenID and TypeID.
            if (V2XConfig.getServerVerCode() == 2) {
                reqUrlBf.append("?hasKey=1");
            } else {
                final LoginCacheInfo loginCacheInfo = LoginManager.getInstance().getLoginCacheInfo();
                reqUrlBf.append("?").append("OpenID=").append(loginCacheInfo.getOpenId());
                reqUrlBf.append("&TypeID=").append(loginCacheInfo.getTypeId());
            }

            reqUrlBf.append("&token=").append(LoginManager.getInstance().getLoginUserToken());
        }

        String reqUrl = reqUrlBf.toString();
        // The token is masked so it does not end up in the log.
        Logger.debug("\u3007oO", "connect ws url: " + reqUrl.replaceAll("token=[^&]*", "token=***"));
        return new Request
                .Builder()
                .get()
                .url(reqUrl)
                .build();
    }



    /**
     * Written under the instance monitor in checkOnlineState.
     */
    public boolean online = false;

    // Updates the flag from the time since the last received message and reports each change.
    private synchronized void checkOnlineState() {
        boolean state;
        // Trace: with online false, a last message at 10,000 ms and a check at 13,000 ms, elapsed
        // is 3,000 ≥ 2000, so the flag becomes true. With online true and elapsed below 2000 it
        // becomes false. Every other case returns without notifying, so the listener only hears
        // changes.
        if (!online && SystemClock.elapsedRealtime() - lastMessageTime >= 2000) {
            state = true;
        } else {
            if (!online || SystemClock.elapsedRealtime() - lastMessageTime >= 2000) {
                return;
            }
            state = false;
        }
        online = state;
        stateListener.onStateChanged(state);
    }

    public final void scheduleOnlineCheck() {
        // Synchronized on the instance rather than LOCK, so concurrent checks run one at a time
        // without contending with socket operations.
        ThreadPoolManager.getInstance().executor(() -> checkOnlineState());
    }

}
