/*
 * Receives OkHttp WebSocket callbacks. Each text message is parsed as JSON and routed by its
 * integer "type" to a decoder that converts the payload with Gson and passes it to the matching
 * listener in the shared SdkListenerHolder; most decoders return early when that listener is
 * absent. Around messages (type 6) also drive collision notifications, a perceptual-region state
 * kept in perRegionState, and throttled delay reports whose reply comes back through
 * TimeDelayListener. Video messages first fetch stream URLs over HTTP with RxJava and are
 * dispatched only after that. Open, close and failure events are logged and passed to the
 * web-socket open listener.
 */
package app.v2x.websocket;

import android.net.Uri;
import android.text.TextUtils;

import app.net.LoginNetwork;
import app.net.VehicleApi;

import collision.CollisionNotifyProcessor;
import collision.SceneBeanFactory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.GetServerRes;
import com.tencent.v2xlib.bean.V2XEvent;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.around.ExtraBean;
import com.tencent.v2xlib.bean.around.ObjectInfo;
import com.tencent.v2xlib.bean.around.PerRegionState;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.debug.DebugInfo;
import com.tencent.v2xlib.bean.notify.ColNotifyInfo;
import com.tencent.v2xlib.bean.notify.SceneBean;
import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.bean.point.PointEventInfo;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightStruct;
import com.tencent.v2xlib.bean.webMsg.VideoWebMsg;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;
import com.tencent.v2xlib.data.DataStoreModel;
import com.tencent.v2xlib.listener.SdkListenerHolder;
import com.tencent.v2xlib.net.api.NetManager;
import com.tencent.v2xlib.notify.ColNotifyManager;
import com.tencent.v2xlib.websocket.WsPhraseUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;

import util.RegionSwitcher;

 /**
  * Each overridden callback also invokes the WsListener version through super, so behaviour in the
  * base class still runs alongside the dispatch done here.
  */
 public class WsMessageHandler extends WsListener {
    /**
     * A parse failure, or a top-level value that is not an object (the cast throws inside the same
     * try), leaves messageJsonObj null and drops the message. Types 1 to 5 and 10 each run one
     * handler, 6 runs the around handler, and 8 runs debug info and then point events. Any other
     * type is ignored.
     */
    @Override
    public void onMessage(WebSocket webSocket, String msg) {
        super.onMessage(webSocket, msg);
        Logger.verbose(TAG, "onWsMessage : " + msg);
        JsonObject messageJsonObj = null;
        try {
            messageJsonObj = (JsonObject) jsonParser.parse(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageJsonObj != null) {
            int wsType = messageJsonObj.get("type").getAsInt();
            switch (wsType) {
                case 1:
                    onColEvent(messageJsonObj);
                    return;
                case 2:
                    onLaneEvent(messageJsonObj);
                    return;
                case 3:
                    onTrafficEvent(messageJsonObj);
                    return;
                case 4:
                    onWebMsgEvent(messageJsonObj);
                    return;
                case 5:
                    // Only the video branch passes the message payload as a string; every other
                    // branch passes the whole parsed object.
                    onVideoEvent(messageJsonObj.get("message").getAsString());
                    return;
                case 6:
                    onHandAroundEvent(messageJsonObj, msg);
                    break;
                case 8:
                    onDebugInfoEvent(messageJsonObj);
                    // 调试信息之后继续处理路侧点数据
                case 10:
                    onPointEvent(messageJsonObj);
                    return;
            }
        }
    }

    /**
     * Only a weak-net signal changes anything here: the region state is marked outside and the
     * listener gets false plus the current server-area check. A recovery signal (false) is left
     * for onHandAroundEvent to detect.
     */
    @Override
    public void onStateChanged(boolean weakNet) {
        Logger.error(TAG, "onWsWeekNet : " + weakNet);
        if (listenerHolder != null
                && listenerHolder.getAroundInfoListener() != null) {
            if (weakNet) {
                perRegionState.setInPerceptualArea(false);
                listenerHolder.getAroundInfoListener().onPerceptualRegion(false,
                        RegionSwitcher.isInCurServerArea(null));
            }
        }
    }

    /**
     * Each entry in getVideos is fetched separately, and every emitted result is dispatched with
     * the same VideoWebMsg, so the listener can be called once per video with its urls replaced
     * each time. With flatMap, an error from any fetch ends the whole stream, so results that
     * arrive later are not dispatched.
     */
    public final void onVideoEvent(String message) {
        if (listenerHolder.getmVideoInfoListener() == null) {
            return;
        }
        VideoWebMsg videoWebMsg = gson.fromJson(
                message,
                new TypeToken<VideoWebMsg>() {
                }.getType()
        );
        if (videoWebMsg != null && videoWebMsg.getVideos() != null) {
            Observable.fromIterable(videoWebMsg.getVideos())
                    .flatMap(WsMessageHandler::fetchVideoUrl)
                    .subscribe(s -> dispatchVideoData(videoWebMsg, (String) s),
                            t -> {
                                ((Throwable) t).printStackTrace();
                                Logger.error(TAG, "onVideoEvent :" + ((Throwable) t).getMessage());
                            });
        }
    }

    /**
     * Picks the base URL from the server version. Version 1 takes the HTTPS or HTTP address from
     * the last server response, matching the scheme of BASE_CONTRON_URL. Every other version uses
     * BASE_CONTRON_URL directly. A null or empty base yields an error Observable rather than a
     * request.
     */
    public static ObservableSource fetchVideoUrl(VideoWebMsg.VideoInfo videoInfo) {
        String httpUrl;

        if (Config.SERVER_VER_CODE == 1) {
            V2xWsManager wsManager = V2xWsManager.InstanceHolder.INSTANCE;
            GetServerRes serverRes;
            // The field is read once while holding the manager's monitor, and only the local copy
            // is used afterwards.
            synchronized (wsManager) {
                serverRes = wsManager.lastServerRes;
            }
            if (serverRes != null) {
                String testUri = Config.BASE_CONTRON_URL;
                boolean isHttpsUri = !TextUtils.isEmpty(testUri)
                        && "https".equals(Uri.parse(testUri).getScheme());
                httpUrl = isHttpsUri ? serverRes.getHttpsUrl() : serverRes.getHttpUrl();
            } else {
                httpUrl = null;
            }
        } else {
            httpUrl = Config.BASE_CONTRON_URL;
        }

        if (!TextUtils.isEmpty(httpUrl)) {
            LoginNetwork loginNetwork = LoginNetwork.InstanceHolder.INSTANCE;
            Observable observable;
            // In this branch httpUrl is BASE_CONTRON_URL, because version 2 never takes the
            // version 1 path above.
            if (Config.SERVER_VER_CODE == 2) {
                VehicleApi vehicleApi = loginNetwork.vehicleApi;
                double lat = videoInfo.getLat();
                double lng = videoInfo.getLng();
                // 经纬度各保留3位小数，去掉小数点后再去掉末位
                // Locale.US fixes "." as the decimal separator, the one removed below.
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setMaximumFractionDigits(3);
                // Setting both the minimum and maximum to three keeps trailing zeros, so the digit
                // count is fixed: 39.9 formats as "39.900" and not "39.9".
                numberFormat.setMinimumFractionDigits(3);
                String latStr = numberFormat.format(lat).replace(".", "");
                String lngStr = numberFormat.format(lng).replace(".", "");
                // Example: lat 39.9042 and lng 116.4074 format as "39.904" and "116.407", become
                // "39904" and "116407", lose their last digit to give "3990" and "11640", and so
                // give the code "01399011640".
                String regionCode = new StringBuffer("01")
                        .append(latStr.substring(0, latStr.length() - 1))
                        .append(lngStr.substring(0, lngStr.length() - 1))
                        .toString();
                observable = vehicleApi.getVideoByGrid(Config.BASE_CONTRON_URL,
                        "true",
                        "test",
                        lat,
                        lng,
                        regionCode,
                        0
                );
            } else {
                observable = loginNetwork.vehicleApi.getVideo(httpUrl,
                        "true",
                        "test",
                        videoInfo.getLat().doubleValue(),
                        videoInfo.getLng().doubleValue()
                );
            }
            return observable.compose(loginNetwork.applySchedulers());
        } else {
            return Observable.error(new Throwable("GetServerRes is null"));
        }
    }

    /**
     * The separator holds the regex metacharacters + and *, so Pattern.quote makes split treat it
     * literally. For example, "a###+--**-+###b" gives [a, b]. A string without the separator,
     * including an empty or null one, becomes a single-entry list.
     */
    private void dispatchVideoData(VideoWebMsg videoWebMsg, String s) {
        List<String> urlList = new ArrayList<>();
        if (!TextUtils.isEmpty(s) && s.contains("###+--**-+###")) {
            urlList.addAll(Arrays.asList(s.split(Pattern.quote("###+--**-+###"))));
        } else {
            urlList.add(s);
        }
        videoWebMsg.setUrls(urlList);
        listenerHolder.getmVideoInfoListener().onVideoData(videoWebMsg);
    }

    /**
     * web消息
     */
    private void onWebMsgEvent(JsonObject jsonObj) {
        // The payload is a JSON string nested in the "message" field, so it is parsed a second
        // time into WebMsgData.
        String message = jsonObj.get("message").getAsString();
        if (listenerHolder.getmWebMsgListener() == null) {
            return;
        }
        WebMsgData webMsgData = gson.fromJson(message, new WebMsgTypeToken().getType());
        listenerHolder.getmWebMsgListener().onWebInfoData(webMsgData);
    }


    /**
     * 红绿灯请求
     *
     * @param jsonObj
     */
    private void onTrafficEvent(JsonObject jsonObj) {
        String str = jsonObj.get("message").getAsString();
        if (listenerHolder.getmTrafficlightListener() == null) return;
        // Version 1 decodes TrafficLightData directly. Other versions decode a TrafficLightStruct
        // and convert it to TrafficLightDataV2. Either way the raw string goes to the listener as
        // well, and checkGreenLightWait gets exactly one non-null argument, chosen by version.
        if (V2XConfig.getServerVerCode() == 1) {
            TrafficLightData frontLightData = gson.fromJson(
                    str, new TrafficLightDataType().getType()
            );
            listenerHolder.getmTrafficlightListener().onTrafficLightData(frontLightData, str);
            ColNotifyManager.getInstance().getNotifyProcess().checkGreenLightWait(frontLightData, null);
        } else {
            TrafficLightStruct trafficLightStruct = gson.fromJson(
                    str,
                    new TrafficLightStructTypeToken().getType()
            );
            TrafficLightDataV2 trafficLightDataV2 = WsPhraseUtils.phraseTrafficStructToBean(
                    trafficLightStruct
            );
            listenerHolder.getmTrafficlightListener().onTrafficLightDataV2(trafficLightDataV2, str);
            ColNotifyManager.getInstance().getNotifyProcess().checkGreenLightWait(null, trafficLightDataV2);
        }
    }

    /**
     * 车道请求
     *
     * @param jsonObj
     */
    private void onLaneEvent(JsonObject jsonObj) {
        String str = jsonObj.get("message").getAsString();
        if (listenerHolder.getmLaneListener() == null) return;
        // The decode uses a fresh Gson rather than the shared field, and the result is handed on
        // as a raw List.
        List speedInfos = new Gson().fromJson(
                str,
                new SpeedInfoListType().getType()
        );
        listenerHolder.getmLaneListener().onLaneData(speedInfos);
    }

    /**
     * 调试信息
     *
     * @param jsonObj
     */
    private void onDebugInfoEvent(JsonObject jsonObj) {
        // Here "around" is read as a nested object, not as a string. Its arrival time is stamped
        // with the local clock before dispatch, and a null decode result is not dispatched.
        JsonObject around = (JsonObject) jsonObj.get("around");
        if (listenerHolder.getDebugInfoListener() == null) return;
        DebugInfo debugInfos = gson.fromJson(around, DebugInfo.class);
        if (debugInfos != null) {
            debugInfos.setCurTime(System.currentTimeMillis());
            listenerHolder.getDebugInfoListener().onDebugInfo(debugInfos);
        }
    }

    /**
     * 路侧点数据
     *
     * @param jsonObj
     */
    private void onPointEvent(JsonObject jsonObj) {
        // This runs for type 10 and again after type 8 debug info. A missing "around" object or
        // "PointEvents" array, or a missing listener, ends it quietly.
        JsonObject around = (JsonObject) jsonObj.get("around");
        JsonArray pointEvents = around == null ? null : around.getAsJsonArray("PointEvents");
        if (listenerHolder.getPointEventListener() == null || pointEvents == null) return;
        List<PointEventInfo> pointEventInfo = gson.fromJson(
                pointEvents,
                new PointEventListTypeToken().getType()
        );
        if (pointEventInfo != null) {
            listenerHolder.getPointEventListener().onPointEvent(pointEventInfo);
        }
    }

    /**
     * 碰撞请求 {"type": 1  ,"message":"{}" }
     *
     * @param jsonObj
     */
    private void onColEvent(JsonObject jsonObj) {
        String message = jsonObj.get("message").getAsString();
        if (listenerHolder.getmColListener() == null) {
            return;
        }
        // When the holder's TrnTrm flag is set, the raw message string is forwarded undecoded and
        // no local notification runs. Otherwise the decoded array is forwarded, and its first
        // element goes to the notify processor.
        if (!listenerHolder.isCollisionDataTrnTrm()) {
            CollisionData[] collisionDatas = gson.fromJson(
                    message,
                    new CollisionDataArrayTypeToken().getType());
            listenerHolder.getmColListener().onCollisionData(collisionDatas, null);
            ColNotifyManager.getInstance().getNotifyProcess().onNormalCollisionEvent(collisionDatas[0]);
        } else {
            listenerHolder.getmColListener().onCollisionData(null, message);
        }
    }

    /**
     * 获取周边信息 {"type": 6  ,"around":{} }
     *
     * @param jsonObj 已解析的消息
     * @param str     原始消息
     */
    private void onHandAroundEvent(JsonObject jsonObj, String str) {
        if (listenerHolder.getAroundInfoListener() == null) {
            Logger.error(TAG, "getAroundInfoListener == null");
            return;
        }
        // With TrnTrm set and no notify listener, the around object's JSON text is forwarded and
        // the method stops. Decoding, notification, region tracking and delay reporting are all
        // skipped on this path.
        if (listenerHolder.isAroundDataTrnTrm()
                && ColNotifyManager.getInstance().getNotifyProcess().listener == null) {
            String msg = jsonObj.get("around").getAsJsonObject().toString();
            listenerHolder.getAroundInfoListener().onAroundData(null, msg);
            return;
        }
        // Taken before decoding, so the processTime reported later covers decode, dispatch and
        // notification.
        long recTime = System.currentTimeMillis();
        V2XEvent<String> around = gson.fromJson(
                str,
                new V2XEventStringTypeToken().getType()
        );
        if (around == null || around.around == null) {
            return;
        }
        // Messages whose around struct has an empty format are dropped before conversion, so none
        // of the later steps run for them.
        if (TextUtils.isEmpty(around.around.getFormat())) {
            return;
        }
        AroundData aroundData = WsPhraseUtils.phraseAroundStructToBean(around.around);
        // With TrnTrm set and a notify listener present, the message is still decoded because the
        // notification and timestamp steps below need aroundData, but the listener receives only
        // the raw text.
        if (listenerHolder.isAroundDataTrnTrm()) {
            String msg = jsonObj.get("around").getAsJsonObject().toString();
            listenerHolder.getAroundInfoListener().onAroundData(null, msg);
        } else {
            listenerHolder.getAroundInfoListener().onAroundData(aroundData, null);
        }

        //周边目标带有碰撞信息时，本地消息提醒
        CollisionNotifyProcessor notifyProcess = ColNotifyManager.getInstance().getNotifyProcess();
        // Only the first object in list order that carries collision info is considered. It is
        // notified only if its level is allowed and the built scene has a notification. Speech is
        // requested only when isSameObject reports it differs from the previous object.
        if (notifyProcess.listener != null) {
            List<ObjectInfo> otherObjs = aroundData.getOtherObjs();
            if (otherObjs != null && !otherObjs.isEmpty()) {
                ObjectInfo dangerObj = null;
                for (ObjectInfo objectInfo : otherObjs) {
                    if (objectInfo.getCollision() != null) {
                        dangerObj = objectInfo;
                        break;
                    }
                }
                if (dangerObj != null && notifyProcess.isLevelAllowed(dangerObj.getCollision().getLevel())) {
                    SceneBean sceneBean = SceneBeanFactory.buildSceneBean(dangerObj, null);
                    if (sceneBean != null && sceneBean.hasColNotify()) {
                        ColNotifyInfo colNotifyInfo = new ColNotifyInfo(dangerObj.getCollision().getColtype(),
                                dangerObj.getCollision().getLevel());
                        colNotifyInfo.setText(sceneBean.getSceneNotifyStr(notifyProcess.context));
                        colNotifyInfo.setNeedSpeech(!notifyProcess.isSameObject(dangerObj));
                        notifyProcess.dispatchNotify(colNotifyInfo);
                    }
                }
            }
        }

        // 统计nowho标签：距上次收到超过3.5s则重新计数
        // 在感知区域内累计收到超过4个则认为离开感知区域，超过3.5s未收到则认为进入感知区域
        if (around.around.getExtraInfos() != null && around.around.getExtraInfos().size() > 0) {
            for (ExtraBean extraBean : around.around.getExtraInfos()) {
                if ("nowho".equals(extraBean.getKey())) {
                    if (recTime - perRegionState.getLastNoWhoTime() > 3500) {
                        perRegionState.setNoWhoCount(0);
                    }
                    perRegionState.increaseNoWhoCount();
                    perRegionState.setLastNoWhoTime(recTime);
                    break;
                }
            }
        }
        if (perRegionState.isInPerceptualArea() && perRegionState.getNoWhoCount() > 4) {
            Logger.debug(TAG, "onHandAroundExtraInfo out， recTime:" +
                    recTime + " - " + perRegionState.toString());
            perRegionState.setInPerceptualArea(false);
            listenerHolder.getAroundInfoListener().onPerceptualRegion(false, RegionSwitcher.isInCurServerArea(null));
        } else if (!perRegionState.isInPerceptualArea() && recTime - perRegionState.getLastNoWhoTime() > 3500) {
            Logger.debug(TAG, "onHandAroundExtraInfo in ， recTime:" +
                    recTime + " - " + perRegionState.toString());
            perRegionState.setInPerceptualArea(true);
            perRegionState.setNoWhoCount(0);
            listenerHolder.getAroundInfoListener().onPerceptualRegion(true, true);
        }

        // 延迟时间 = 当前系统时间戳 - NTP时间差 - 整包时间戳
        long timestamp = aroundData.getServerTimestamp();
        long sysTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(Config.NTP_TEST_URL) && timestamp > 0 && sysTime - lastSyncTime > 500) {
            long trueDelay = sysTime - DataStoreModel.getInstance().getNtpDiff() - timestamp;
            TdInfo tdInfo = new TdInfo();
            tdInfo.setType(4);
            tdInfo.setSensorTimeId(timestamp);
            //内部处理延时
            tdInfo.setProcessTime(sysTime - recTime);
            //延时时间
            tdInfo.setDelayTime(trueDelay);
            NetManager.getInstance().postTimeDelay(tdInfo, new TimeDelayListener(this));
            lastSyncTime = System.currentTimeMillis();
        }
    }

    public final Gson gson;
    public final JsonParser jsonParser;
    /**
     * Time of the last delay report. Starting at 0 means the first eligible message always
     * reports.
     */
    public long lastSyncTime = 0;
    public final SdkListenerHolder listenerHolder;

    public static final String TAG = "oo0〇OO〇O8";
    /**
     * Shared by onStateChanged and onHandAroundEvent. It holds the nowho count, the time of the
     * last nowho, and whether the vehicle is inside the perceptual area.
     */
    public final PerRegionState perRegionState;


    /**
     * Both close and failure report byte 0, the value WsSocketInfo uses for a closed state, so the
     * open listener cannot tell them apart.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Logger.info(TAG, "onClosed  code:" + code + " reason:" + reason);
        super.onClosed(webSocket, code, reason);
        if (listenerHolder != null
                && listenerHolder.getWebSocketOpenListener() != null) {
            listenerHolder.getWebSocketOpenListener().onWebSocketCloseListener((byte) 0);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.error(TAG, "onFailure  :" + t.getMessage() + t);
        super.onFailure(webSocket, t, response);
        if (listenerHolder != null
                && listenerHolder.getWebSocketOpenListener() != null) {
            listenerHolder.getWebSocketOpenListener().onWebSocketCloseListener((byte) 0);
        }
    }

    /**
     * The open listener receives the live socket itself, not a WsSocketInfo.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        Logger.info(TAG, "onOpen code: " + response.code());
        if (listenerHolder != null
                && listenerHolder.getWebSocketOpenListener() != null) {
            listenerHolder.getWebSocketOpenListener().onWebSocketOpenListener(webSocket);
        }
    }

    /**
     * The message handlers call listenerHolder without checking it, so it must be non-null for
     * them; only the connection-state callbacks guard against null.
     */
    public WsMessageHandler(SdkListenerHolder listenerHolder) {
        this.gson = new Gson();
        this.jsonParser = new JsonParser();
        this.listenerHolder = listenerHolder;
        this.perRegionState = new PerRegionState(0, 0L, false);
    }
}
