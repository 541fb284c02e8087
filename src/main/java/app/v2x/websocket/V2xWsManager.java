/*
 * Keeps one process-wide WebSocket manager that owns a connector built in initialize, which must
 * run before any other call because the connector and Gson instance are created there. Three
 * RxJava interval polls share the disposables map, keyed by URL: connectWsServerV2 refreshes the
 * token and connects when a user is logged in, startDetectWsServer posts the latest GPS fix to a
 * server-list endpoint and connects to the WebSocket URL it returns, and connectLocalWsServer
 * reconnects a dropped local socket. Each poll removes its entry and restarts itself after an
 * error. sendVehicleMessage turns the latest fix into a JSON message whose API path is chosen from
 * config flags.
 */
package app.v2x.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.V2xConstants;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.GetServerReq;
import com.tencent.v2xlib.bean.GetServerRes;
import com.tencent.v2xlib.bean.WSMessage;
import com.tencent.v2xlib.bean.base.BaseResponse;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.bean.nvi.NaviCarBean;
import com.tencent.v2xlib.bean.vehicle.LatLng;
import com.tencent.v2xlib.bean.vehicle.VehicleV2;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.listener.SdkListenerHolder;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.navi.NaviManager;

import net.GsonHolder;
import app.net.LoginNetwork;
import gps.filter.GpsFilter;
import network.UrlUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class V2xWsManager implements WsClientApi {

    /**
     * Holder idiom: the instance is created during class initialisation of this holder, which
     * happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static V2xWsManager INSTANCE = new V2xWsManager();
    }

    public static V2xWsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Gson gson;
    public SdkListenerHolder listenerHolder;
    /**
     * Last server entry returned by the detect poll; written under this object's lock and read
     * across threads through volatile.
     */
    public volatile GetServerRes lastServerRes;
    /**
     * Whether updateTokenIfNeed(true) has succeeded in the current connect poll; cleared when that
     * poll starts and when a socket is closed for a login change.
     */
    public boolean tokenUpdated;
    /**
     * Created in initialize; every WsClientApi method here forwards to it.
     */
    public WsClientApi connector;
    public WsMessageHandler sdkEventRelay;
    /**
     * Holds one running poll per URL across all three poll kinds; an entry blocks starting another
     * poll for that URL until an error handler or release removes it.
     */
    public ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<>();
    public final static int DEFAULT_VALUE = 0;
    public static int connectMode = DEFAULT_VALUE;
    public static int collisionType = DEFAULT_VALUE;

    /**
     * Builds the record from the newest GPS fix only; with no fix the payload is empty. Returns
     * true whatever the connector reports.
     */
    public boolean sendVehicleMessage(String url, GpsFilter gpsFilter, NaviCarBean naviCarBean) {
        VehicleV2 vehicleV2 = null;
        if (gpsFilter != null && gpsFilter.getLatest() != null) {
            GPSInfo latest = gpsFilter.getLatest();
            vehicleV2 = new VehicleV2();
            vehicleV2.sid = DataStoreModel.getInstance().getReportSid();
            vehicleV2.pos = new LatLng(latest.lat, latest.lon);
            vehicleV2.speed = latest.speed;
            vehicleV2.heading = latest.heading;
            vehicleV2.timeStamp = System.currentTimeMillis();

            int pType;
            // An invalided type means unresolved: it is taken from the logged-in user's CarType
            // and cached in Config.SET_CAR_TYPE, so later calls skip the lookup.
            if (Config.SET_CAR_TYPE == V2xConstants.ptcType.invalided.type) {
                UserInfo loginUserInfo = LoginManager.getInstance().getLoginUserInfo();
                if (loginUserInfo == null) {
                    // Without a logged-in user car is used but not cached, so the next call tries
                    // the user again.
                    pType = V2xConstants.ptcType.car.type;
                } else {
                    String carType = loginUserInfo.CarType;
                    if (!TextUtils.isEmpty(carType)) {
                        pType = V2xConstants.ptcType.invalided.type;
                        boolean matched = false;
                        for (V2xConstants.ptcType type : V2xConstants.ptcType.values()) {
                            if (TextUtils.equals(type.typeName, carType)) {
                                pType = type.type;
                                Config.SET_CAR_TYPE = pType;
                                matched = true;
                                break;
                            }
                        }
                        // A CarType matching no typeName falls back to car and caches it, the same
                        // as an empty CarType below.
                        if (!matched) {
                            Config.SET_CAR_TYPE = V2xConstants.ptcType.car.type;
                            pType = Config.SET_CAR_TYPE;
                        }
                    } else {
                        Config.SET_CAR_TYPE = V2xConstants.ptcType.car.type;
                        pType = Config.SET_CAR_TYPE;
                    }
                }
            } else {
                pType = Config.SET_CAR_TYPE;
            }
            vehicleV2.ptcType = pType;
            vehicleV2.naviPos = naviCarBean;
        }
        WSMessage wsMessage = new WSMessage();
        wsMessage.msg = vehicleV2 != null ? gson.toJson(vehicleV2) : "";
        // Path precedence: server version 1 wins, then debug mode, then WS_TYPE; a WS_TYPE other
        // than 1 or 2 keeps this default.
        wsMessage.api = "/api/collision";
        if (Config.SERVER_VER_CODE == 1) {
            wsMessage.api = "/api/carinfo";
        } else if (Config.IS_DEBUG_MODE) {
            wsMessage.api = "/api/collision/debug";
        } else {
            if (Config.WS_TYPE == 1) {
                wsMessage.api = "/api/twin/app";
                if (Config.IS_POST_TYPE_WGS84) {
                    wsMessage.api = "/api/twin/app/obu";
                    if (Config.IS_LOCAL_COMPUTE_CAPACITY) {
                        String urlWithoutHead = UrlUtils.getUrlWithoutScheme();
                        // The nocar path is used only when sending to the URL that
                        // UrlUtils.getUrlWithoutScheme returns.
                        if (TextUtils.equals(url, urlWithoutHead)) {
                            wsMessage.api = "/api/twin/app/obu/nocar";
                        }
                    }
                }
            } else if (Config.WS_TYPE == 2) {
                wsMessage.api = "/api/twin/whoami";
            }
        }
        String json = gson.toJson(wsMessage);
        // Position-prefixed format for the regular server and for the local compute server
        if (V2XConfig.getServerVerCode() != 1 && (!Config.IS_LOCAL_COMPUTE_CAPACITY
                || TextUtils.equals(url, UrlUtils.getUrlWithoutScheme()))) {
            // Without a fix nothing is sent in this format, since the prefix needs a position.
            if (vehicleV2 != null) {
                LatLng latLng = vehicleV2.pos;
                // 纬度
                double latitude = latLng.lat;
                // 经度
                double longitude = latLng.lng;

                // Locale.US keeps '.' as the decimal separator, which the replace calls below
                // remove.
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setMaximumFractionDigits(3);
                numberFormat.setMinimumFractionDigits(3);
                numberFormat.setMinimumIntegerDigits(2);
                numberFormat.setMaximumIntegerDigits(2);
                // Latitude is rounded to three decimals with exactly two integer digits and the
                // point removed: 39.9087 gives "39.909", then "39909"; 5.1 gives "05100".
                String result = numberFormat.format(latitude);
                result = result.replace(".", "");
                numberFormat.setMinimumIntegerDigits(3);
                numberFormat.setMaximumIntegerDigits(3);
                // Longitude uses three integer digits: 116.3975 gives "116.398", then "116398".
                String resultLng = numberFormat.format(longitude);
                resultLng = resultLng.replace(".", "");

                StringBuffer sendValue = new StringBuffer();
                // Each value's last digit is moved after both bodies: with the numbers above the
                // prefix is "01" + "3990" + "11639" + "9" + "8" = "0139901163998".
                sendValue.append("01").append(result.substring(0, result.length() - 1))
                        .append(resultLng.substring(0, resultLng.length() - 1))
                        .append(result.substring(result.length() - 1))
                        .append(resultLng.substring(resultLng.length() - 1));

                // The prefix goes directly in front of the JSON with no separator.
                String sendMsg = sendValue.toString() + json;
                connector.sendMessage(url, sendMsg);
            }
        } else {
            connector.sendMessage(url, json);
        }

        // The debug listener gets the record's build time, and only when a record was made.
        if (Config.IS_DEBUG_MODE && (vehicleV2 != null && listenerHolder != null
                && listenerHolder.getDebugInfoListener() != null)) {
            listenerHolder.getDebugInfoListener().onSendMsg(vehicleV2.timeStamp);
        }

        return true;
    }

    /**
     * Local-server tick: when the URL has no open or connecting socket it connects to it; it
     * always emits nothing.
     */
    private Observable connectIfNeeded(String baseUrl, Long aLong) {
        if (connector.isDisconnected(baseUrl)) {
            connector.connect(baseUrl);
        }
        return Observable.empty();
    }

    /**
     * One tick of the connectWsServerV2 poll; the work happens as a side effect and the returned
     * source is always empty.
     */
    public ObservableSource connectWsServer(String baseUrl, String cacheBaseUrl, Long aLong) {
        Logger.verbose("\u3007o0\u3007o0", "connectWsServerV2 aLong: " + aLong + " - " + baseUrl);
        // cacheBaseUrl was captured when the poll started; once Config.BASE_CONTRON_URL differs,
        // every tick does nothing, but the poll keeps running.
        if (!TextUtils.equals(cacheBaseUrl, Config.BASE_CONTRON_URL)) {
            Logger.error("\u3007o0\u3007o0", "connectWsServerV2 baseUrl changed");
            return Observable.empty();
        }
        // updateTokenIfNeed is called with true on each tick until it returns true, and with false
        // on the ticks after.
        if (!tokenUpdated) {
            tokenUpdated = LoginManager.getInstance().updateTokenIfNeed(true);
        } else {
            LoginManager.getInstance().updateTokenIfNeed(false);
        }
        // Connects only when not yet connected and a user is logged in; otherwise the next tick
        // tries again.
        if (!connector.isConnected(baseUrl) && LoginManager.getInstance().isUserLogin()) {
            if (Config.FEATURE_OBSTACLE_AVOIDANCE) {
                // The route path is posted synchronously before connecting; its result is only
                // logged and does not stop the connect.
                BaseNetRet netRet = NaviManager.getInstance().postNaviRoutPath();
                Logger.debug("\u3007o0\u3007o0", "postNaviRoutPath isSuccess :" + (netRet != null && netRet.isSuccess()));
            }
            Logger.debug("\u3007o0\u3007o0", "ws will connect to: " + baseUrl);
            connector.connect(baseUrl);
        }
        return Observable.empty();
    }

    /**
     * Without a GPS fix or a logged-in user it emits nothing, so handleServerResponse is not
     * reached on that tick.
     */
    public static ObservableSource requestServerInfo(GpsFilter gpsFilter, String baseUrl, Long aLong) {
        if (gpsFilter.getLatest() != null
                && LoginManager.getInstance().isUserLogin()) {
            LoginNetwork loginNetwork = LoginNetwork.InstanceHolder.INSTANCE;
            GPSInfo gpsInfo = gpsFilter.getLatest();
            GetServerReq serverReq = new GetServerReq(gpsInfo.heading, gpsInfo.lat, gpsInfo.lon, 0.0);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    GsonHolder.GSON.toJson(serverReq));
            return loginNetwork.vehicleApi.getServer(baseUrl, body).compose(loginNetwork.applySchedulers());
        }
        return Observable.empty();
    }

    private ObservableSource handleServerResponse(BaseResponse response) {
        // A null or empty list emits nothing and leaves lastServerRes unchanged.
        if (response == null || response.rspdata == null || ((List) response.rspdata).isEmpty()) {
            return Observable.empty();
        }

        // Only the first entry is used; a failed cast throws inside flatMap, which ends the poll
        // and lets onDetectWsError restart it.
        GetServerRes result = (GetServerRes) (((List) response.rspdata).get(0));
        synchronized (this) {
            if (!result.equals(lastServerRes)) {
                lastServerRes = result;
            }
        }
        String wsUrl = result.getWsUrl();

        // Connect is called on every non-empty response, whether or not the server entry changed.
        connector.connect(wsUrl);
        return Observable.empty();
    }

    /**
     * Must run before the polls or the forwarding methods, which use connector and gson without
     * null checks.
     */
    public synchronized void initialize(Context context) {
        listenerHolder = V2XModule.getInstance().getSdkListenerHolder();
        gson = new Gson();
        sdkEventRelay = new WsMessageHandler(listenerHolder);

        SocketConfig.SocketConfigBuilder builder = new SocketConfig.SocketConfigBuilder(context);
        builder.listener = this.sdkEventRelay;
        builder.connectTimeout = 10L;
        builder.readTimeout = 10L;
        long serverTimer = Config.GET_SERVER_TIMER;
        SSLSocketFactory socketFactory;
        X509TrustManager trustManager;
        try {
            // TLS uses the platform's default trust store; a failure is rethrown unchecked, so
            // initialize fails instead of leaving connector null.
            trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        builder.sslSocketFactory = socketFactory;
        builder.trustManager = trustManager;
        SocketConfig config = new SocketConfig(builder);
        connector = new WebSocketManager(config);
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system default CA certificates.
        factory.init((KeyStore) null);
        // The first X509 manager is returned; if none exists this throws and initialize fails.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public Boolean sendMessage(String url, String message) {
        return connector.sendMessage(url, message);
    }

    /**
     * Runs on the interval's thread after the detect poll fails; the lock keeps a concurrent start
     * or release from interleaving with the remove and restart.
     */
    private synchronized void onDetectWsError(String baseUrl, GpsFilter gpsFilter, Throwable throwable) {
        Logger.debug("\u3007o0\u3007o0", "startDetectWsServer\uff1a" + throwable.getMessage());
        // The ended poll leaves the map, so the restart below is not taken for a second one.
        disposables.remove(baseUrl);
        // The restarted poll waits one GET_SERVER_TIMER period before its first tick.
        startDetectWsServer(baseUrl, Config.GET_SERVER_TIMER, gpsFilter);
    }

    private synchronized void onLocalWsError(String baseUrl, Throwable throwable) {
        Logger.debug("\u3007o0\u3007o0", "startDetectWsServer\uff1a" + throwable.getMessage());
        disposables.remove(baseUrl);
        connectLocalWsServer(baseUrl, Config.GET_SERVER_TIMER);
    }

    private synchronized void onConnectWsError(String baseUrl, Throwable throwable) {
        Logger.error("\u3007o0\u3007o0", "connectWsServerV2: " + throwable.getMessage());
        disposables.remove(baseUrl);
        // The restart clears tokenUpdated, so its first tick refreshes the token again.
        connectWsServerV2(baseUrl, Config.GET_SERVER_TIMER);
    }

    /**
     * A URL that already has any of the three polls is rejected with a log, not replaced.
     */
    public synchronized void connectLocalWsServer(String baseUrl, long timer) {
        if (disposables.get(baseUrl) != null) {
            Logger.error("\u3007o0\u3007o0", "connectLocalWsServer error,in map exist" + baseUrl);
            return;
        }
        // First tick after timer ms, then every GET_SERVER_TIMER ms; map runs connectIfNeeded for
        // its side effect and passes its returned Observable on as an ignored item.
        Disposable d = Observable.interval(timer, Config.GET_SERVER_TIMER,
                TimeUnit.MILLISECONDS).map(
                aLong -> connectIfNeeded(baseUrl, aLong)
        ).subscribe(
                notUsed -> {
                },
                throwable -> {
                    onLocalWsError(baseUrl, throwable);
                }
        );
        // Stored while the lock is still held, so an error handler, which needs the same lock,
        // cannot remove the entry before it exists.
        disposables.put(baseUrl, d);
    }

    public synchronized void startDetectWsServer(String baseUrl, long timer, GpsFilter gpsFilter) {
        Logger.debug("\u3007o0\u3007o0", "startDetectWsServer");
        if (disposables.get(baseUrl) != null) {
            Logger.error("\u3007o0\u3007o0", "startDetectWsServer error,in map exist" + baseUrl);
            return;
        }
        // flatMap lets a tick start a request while earlier ones are still pending, so slow
        // responses can overlap.
        Disposable d = Observable.interval(timer, Config.GET_SERVER_TIMER,
                TimeUnit.MILLISECONDS).flatMap(
                aLong -> requestServerInfo(gpsFilter, baseUrl, aLong)
        ).flatMap(response -> handleServerResponse((BaseResponse) response)
        ).subscribe(
                notUsed -> {
                },
                throwable -> {
                    onDetectWsError(baseUrl, gpsFilter, (Throwable) throwable);
                }
        );
        disposables.put(baseUrl, d);
    }

    /**
     * Stops every poll and clears the map so polls can be started again, then releases the
     * connector.
     */
    @Override
    public synchronized void release() {
        Logger.debug("\u3007o0\u3007o0", "release");
        if (disposables.size() > 0) {
            for (Disposable d : disposables.values()) {
                d.dispose();
            }
            disposables.clear();
        }

        if (connector != null) {
            connector.release();
        }
    }

    /**
     * connect, isConnected and isDisconnected forward without a null check and need initialize
     * first.
     */
    @Override
    public WsSocketInfo connect(String baseUrl) {
        return connector.connect(baseUrl);
    }

    @Override
    public boolean isConnected(String baseUrl) {
        return connector.isConnected(baseUrl);
    }

    @Override
    public Boolean closeSocket(String baseUrl) {
        // Before initialize there is no socket to close, so this reports success.
        if (connector == null) {
            return true;
        }
        return connector.closeSocket(baseUrl);
    }

    /**
     * Closes the socket of baseUrl after a login change; the next tick refreshes the token first
     * and connects again.
     */
    public synchronized Boolean closeSocketAndConfig(String baseUrl) {
        tokenUpdated = false;
        return closeSocket(baseUrl);
    }

    public synchronized void connectWsServerV2(String baseUrl, long timer) {
        if (disposables.get(baseUrl) != null) {
            Logger.error("\u3007o0\u3007o0", "connectWsServerV2 error,in map exist" + baseUrl);
            return;
        }
        // A new poll starts with the token unrefreshed, so its first tick calls
        // updateTokenIfNeed(true).
        tokenUpdated = false;
        // Captured once here; connectWsServer compares it with the current value on each tick.
        String cacheBaseUrl = Config.BASE_CONTRON_URL;
        Disposable d = Observable.interval(timer, Config.GET_SERVER_TIMER,
                TimeUnit.MILLISECONDS).flatMap(
                aLong -> connectWsServer(baseUrl, cacheBaseUrl, aLong)
        ).subscribe(
                notUsed -> {
                },
                throwable -> {
                    onConnectWsError(baseUrl, (Throwable) throwable);
                }
        );
        disposables.put(baseUrl, d);
    }

    @Override
    public boolean isDisconnected(String baseUrl) {
        return connector.isDisconnected(baseUrl);
    }
}
