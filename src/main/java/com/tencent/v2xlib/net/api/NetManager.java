/*
 * Issues the vehicle-side HTTP calls behind INetManager through RxJava: each method builds a
 * request from login state, the current GPS fix and Config, subscribes to the API observable and
 * turns the result into listener callbacks. A response whose isSuccess() is true goes to onSuccess
 * (with its data, or with the whole response for the two ticket submissions); a server-side
 * failure goes to onErrorMsg with its code (status for roadTestCheck), and any error thrown in the
 * stream with -1 and its message. Failed preconditions join that same path by subscribing to
 * Observable.error, so the listener sees them as -1 errors. A null listener makes most methods log
 * and return null instead of a Disposable. One shared instance is reached through getInstance.
 */
package com.tencent.v2xlib.net.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.V2xConstants;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.login.LoginCacheInfo;
import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.bean.ticket.TicketInfo;
import com.tencent.v2xlib.listener.NetApiListener;
import com.tencent.v2xlib.login.LoginManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Base64;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.GsonHolder;
import app.net.LoginNetwork;
import app.net.TicketClient;
import util.StringMapType;

/**
 * @Description: 网络请求管理类
 */
public class NetManager implements INetManager {

    private static final String TAG = "NetManager";

    /**
     * Client taken once when the manager is built; getCosCre and submitTicket use it, while the
     * other calls fetch LoginNetwork.InstanceHolder.INSTANCE each time.
     */
    private LoginNetwork rxNetClient = LoginNetwork.getInstance();
    /**
     * Ticket client for submitTicketV3, left null until the first call that gets past the user-id
     * check, then reused for later calls.
     */
    private TicketClient rxTicketClient;



    /**
     * Requests credentials for openId from the control server and passes only the response's data
     * to the listener on success.
     */
    @Override
    public Disposable getCosCre(String openId, NetApiListener listener) {
        return rxNetClient.vehicleApi.getCosCre(Config.BASE_CONTRON_URL, openId)
                .compose(rxNetClient.applySchedulers())
                .subscribe(baseNetRet -> {
                    if (baseNetRet.isSuccess()) {
                        listener.onSuccess(baseNetRet.data);
                    } else {
                        listener.onErrorMsg(baseNetRet.code, baseNetRet.msg);
                    }
                }, throwable ->{
                    // An error from the stream carries no server code, so -1 marks it for the
                    // listener.
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Looks up the details of one point event by id; data goes to onSuccess, a server failure to
     * onErrorMsg with its code.
     */
    @Override
    public Disposable getPointEventDetails(String pointId, NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"getPointEventDetails listener == null");
            // Callers must handle a null Disposable when they pass no listener.
            return null;
        }
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        return netClient.vehicleApi.getPointDetail(Config.BASE_CONTRON_URL,pointId)
                .compose(netClient.applySchedulers())
                .subscribe(baseNetRet -> {
                            if (baseNetRet.isSuccess()) {
                                listener.onSuccess(baseNetRet.data);
                            } else {
                                listener.onErrorMsg(baseNetRet.code,baseNetRet.msg);
                            }
                }, throwable ->{
                    listener.onErrorMsg(-1,throwable.getMessage());
                });
    }

    /**
     * Unlike the other methods this returns the value itself: blockingFirst holds the calling
     * thread until the first emission arrives and rethrows any error from the stream instead of
     * reporting it through a listener.
     */
    @Override
    public String getSliceHdMap() {
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        return netClient.vehicleApi.getHdmap3d(Config.BASE_CONTRON_URL).compose(netClient.applySchedulers()).blockingFirst();
    }

    /**
     * Sends one time-delay sample as JSON together with the login token; on success the listener
     * gets the array of TdInfo entries held in data.
     */
    @Override
    public Disposable postTimeDelay(TdInfo timeTdInfo, NetApiListener<TdInfo[]> listener) {

        if(listener == null){
            Logger.error(TAG,"postTimeDelay listener == null");
            return null;
        }

        String token = LoginManager.getInstance().getLoginUserToken();
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        // Serialized with the shared GsonHolder instance and sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                GsonHolder.GSON.toJson(timeTdInfo));
        return netClient.vehicleApi.postTimeDelay(Config.BASE_CONTRON_URL, token, body)
                .compose(netClient.applySchedulers())
                .subscribe(baseNetRet -> {
                    if (baseNetRet.isSuccess()) {
                        listener.onSuccess(baseNetRet.data);
                    } else {
                        listener.onErrorMsg(baseNetRet.code,baseNetRet.msg);
                    }
                }, throwable -> {
                    listener.onErrorMsg(-1,throwable.getMessage());
                });

    }

    /**
     * Asks the server to check a road test at the current position; it needs a GPS fix, a
     * non-empty openId and server version 2, otherwise the listener gets an error and no request
     * is sent.
     */
    @Override
    public Disposable roadTestCheck(NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"roadTestStart listener == null");
            return null;
        }
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        String openId = LoginManager.getInstance().getLocalLoginOpenId();
        GPSInfo gpsInfo = V2XModule.getInstance().getCurGpsInfo();
        Observable observable;
        if (gpsInfo != null && !TextUtils.isEmpty(openId) && Config.SERVER_VER_CODE == V2xConstants.SERVER_VER_CODE_2) {
            TicketInfo info = new TicketInfo(openId);
            info.setLat(gpsInfo.lat);
            info.setLng(gpsInfo.lon);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    GsonHolder.GSON.toJson(info));
            observable = netClient.vehicleApi.checkRoadTest(Config.BASE_CONTRON_URL, body).compose(netClient.applySchedulers());
        } else {
            Logger.error("\u3007\u3007", "roadTestCheck error !");
            // Observable.error emits as soon as it is subscribed, so the shared subscribe below
            // routes this straight to onErrorMsg(-1, message) on the calling thread.
            observable = Observable.error(new Throwable("roadTestCheck error !"));
        }
        return observable.subscribe((Consumer<BaseNetRet>) baseNetRet -> {
                    if (baseNetRet.isSuccess()) {
                        listener.onSuccess(baseNetRet.data);
                    } else {
                        // This call reports the response's status field as the error code, where
                        // the other calls pass code.
                        listener.onErrorMsg(baseNetRet.status,baseNetRet.msg);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    Logger.error(TAG, "roadTestEnd throwable： " + throwable.getMessage());
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Starts a road test at the current GPS position; the checks run in order (server version,
     * then openId, then GPS fix), so the error message names the first condition that failed.
     */
    @Override
    public Disposable roadTestStart(NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"roadTestStart listener == null");
            return null;
        }
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        GPSInfo gpsInfo = V2XModule.getInstance().getCurGpsInfo();
        String openId = LoginManager.getInstance().getLocalLoginOpenId();
        Observable observable;
        if (Config.SERVER_VER_CODE != V2xConstants.SERVER_VER_CODE_2) {
            observable = Observable.error(new Throwable("roadTestStart serverVrsion error !"));
        } else if (TextUtils.isEmpty(openId)) {
            observable = Observable.error(new Throwable("roadTestStart openId error !"));
        } else if (gpsInfo != null) {
            // The body is a TicketInfo built from openId with the fix's latitude and longitude set
            // on it.
            TicketInfo info = new TicketInfo(openId);
            info.setLat(gpsInfo.lat);
            info.setLng(gpsInfo.lon);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    GsonHolder.GSON.toJson(info));
            observable = netClient.vehicleApi.startRoadTest(Config.BASE_CONTRON_URL, body).compose(netClient.applySchedulers());
        } else {
            observable = Observable.error(new Throwable("roadTestStart gpsInfo error !"));
        }
        return observable.subscribe((Consumer<BaseNetRet>) baseNetRet -> {
            if (baseNetRet.isSuccess()) {
                listener.onSuccess(baseNetRet.data);
            } else {
                listener.onErrorMsg(baseNetRet.code, baseNetRet.msg);
            }
        }, (Consumer<Throwable>) throwable -> {
            Logger.error(TAG, "roadTestStart throwable： " + throwable.getMessage());
            listener.onErrorMsg(-1, throwable.getMessage());
        });
    }

    /**
     * Ends a road test at the current position; it needs the same three conditions as
     * roadTestCheck, all reported under one combined message when any is missing.
     */
    @Override
    public Disposable roadTestEnd(NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"roadTestStart listener == null");
            return null;
        }
        LoginNetwork netClient = LoginNetwork.InstanceHolder.INSTANCE;
        GPSInfo gpsInfo = V2XModule.getInstance().getCurGpsInfo();
        String openId = LoginManager.getInstance().getLocalLoginOpenId();
        Observable observable;
        if (!TextUtils.isEmpty(openId) && gpsInfo != null && Config.SERVER_VER_CODE == V2xConstants.SERVER_VER_CODE_2) {
            TicketInfo info = new TicketInfo(openId);
            info.setLat(gpsInfo.lat);
            info.setLng(gpsInfo.lon);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    GsonHolder.GSON.toJson(info));
            observable = netClient.vehicleApi.endRoadTest(Config.BASE_CONTRON_URL, body).compose(netClient.applySchedulers());
        } else {
            Logger.error("\u3007\u3007", "roadTestStart openId or gpsInfo error !");
            observable = Observable.error(new Throwable("roadTestStart openId or gpsInfo error !"));
        }
        return observable.subscribe((Consumer<BaseNetRet>) baseNetRet -> {
            if (baseNetRet.isSuccess()) {
                listener.onSuccess(baseNetRet.data);
            } else {
                listener.onErrorMsg(baseNetRet.code, baseNetRet.msg);
            }
        }, (Consumer<Throwable>) throwable -> {
            Logger.error(TAG, "roadTestEnd throwable： " + throwable.getMessage());
            listener.onErrorMsg(-1, throwable.getMessage());
        });
    }

    /**
     * Submits a ticket of the given type at the current GPS fix, putting heading, openId, typeId
     * and the login token in the body; it only requires a fix and a non-empty base URL, and the
     * server version just picks the endpoint.
     */
    @Override
    public Disposable submitTicket(String ticketType, NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"submitTicket listener == null");
            return null;
        }
        LoginCacheInfo loginCacheInfo = LoginManager.getInstance().getLoginCacheInfo();
        String openId = loginCacheInfo.getOpenId();
        String typeId = loginCacheInfo.getTypeId();
        GPSInfo gpsInfo = V2XModule.getInstance().getCurGpsInfo();
        Observable observable;
        if (gpsInfo != null && !TextUtils.isEmpty(Config.BASE_CONTRON_URL)) {
            String token = LoginManager.getInstance().getLoginUserToken();
            TicketInfo info = new TicketInfo(gpsInfo.lat, gpsInfo.lon, gpsInfo.heading, openId, typeId, ticketType,
                    token);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    GsonHolder.GSON.toJson(info));
            // server version 2 uses its own ticket endpoint
            observable = (Config.SERVER_VER_CODE == V2xConstants.SERVER_VER_CODE_2 ? rxNetClient.vehicleApi.submitWebTicket(Config.BASE_CONTRON_URL, body)
                    : rxNetClient.vehicleApi.submitTicket(Config.BASE_CONTRON_URL, body)).compose(rxNetClient.applySchedulers());
        } else {
            Logger.error("\u3007\u3007", "submitTicket error !");
            observable = Observable.error(new Throwable("submitTicket error !"));
        }
        return observable
                .subscribe(
                        (Consumer<BaseNetRet>) baseNetRet -> {
                            Logger.debug(TAG,"submitTicket code :" + baseNetRet.code);
                            if(baseNetRet.isSuccess()){
                                // The whole response, not only its data, is handed to onSuccess
                                // here.
                                listener.onSuccess(baseNetRet);
                            }else{
                                listener.onErrorMsg(baseNetRet.code,baseNetRet.msg);
                            }
                        }
                        ,
                        (Consumer<Throwable>) throwable -> {
                            listener.onErrorMsg(-1, throwable.getMessage());
                            Logger.error(TAG,"submitTicket :" + throwable.getMessage());
                        });
    }


    /**
     * Submits a ticket at the given coordinates through the separate ticket client, naming the
     * user by the UserID claim read from the login token rather than by openId.
     */
    @Override
    public Disposable submitTicketV3(String lat, String lon, String ticketType, NetApiListener listener) {
        if(listener == null){
            Logger.error(TAG,"submitTicketV3 listener == null");
            return null;
        }
        String jwt = LoginManager.getInstance().getLoginUserToken();
        String uid = null;
        if(TextUtils.isEmpty(jwt)){
            Logger.error("jwt","decodeUserIdByToken token is null");

        }else{
            // read the user id from the token's payload part, in URL-safe Base64 as in any JWT
            String[] split = jwt.split("\\.");
            // Only a three-part token is decoded, and java.util.Base64 exists only from Android
            // API 26 (O); a token a.b.c yields payload part b, while a two-part token or an older
            // device leaves uid null.
            if (split.length == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The decoded bytes become a String with the platform default charset and are then
                // parsed as a flat map of string keys to string values.
                String payload = new String(Base64.getUrlDecoder().decode(split[1]));
                Gson gson = new Gson();
                Map<String, String> jwtMap = gson.fromJson(payload, new StringMapType().getType());

                // A payload without a UserID entry also leaves uid null.
                uid = jwtMap.get("UserID");
            }
        }

        // Without a user id no request is sent and the listener is never called, so the null
        // return and the log are the only signals.
        if(uid == null){
            Logger.error(TAG,"submitTicketV3  userId is null");
            return null;
        }
        if(rxTicketClient == null){
            rxTicketClient = TicketClient.ClientHolder.INSTANCE;
        }

        // No applySchedulers is composed here, so the threads this runs and calls back on are
        // whatever TicketClient.submitTicketV3 sets up.
        return rxTicketClient.submitTicketV3(uid, lat, lon, ticketType)
                .subscribe(
                        baseNetRet -> {
                            Logger.debug(TAG,"submitTicketV3 code :" + baseNetRet);
                            if(baseNetRet.isSuccess()){
                                listener.onSuccess(baseNetRet);
                            }else{
                                listener.onErrorMsg(baseNetRet.code,baseNetRet.msg);
                            }
                        }
                        ,
                        throwable -> {
                            listener.onErrorMsg(-1, throwable.getMessage());
                            Logger.error(TAG,"submitTicket :" + throwable.getMessage());
                        });
    }

    /**
     * 单例
     */
    public static class Holder {
        /**
         * Created when Holder is first initialized, which the JVM does on first access, normally
         * through getInstance, giving one shared instance without explicit locking.
         */
        public static NetManager netManager = new NetManager();
    }

    /**
     * Hands out the shared instance typed as the interface.
     */
    public static INetManager getInstance() {
        return Holder.netManager;
    }

}
