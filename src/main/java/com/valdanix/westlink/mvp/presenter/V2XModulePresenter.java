/*
 * Configures and starts the shared V2X module once, then forwards its callbacks to the app-wide
 * EventBus. listener() reads v2xModule without a null check, so it must only run after initV2X.
 * Each callback wraps its payload in an EventBean tagged with a type string and posts it;
 * subscribers choose events by that string. Traffic-light V2 data and video messages are reshaped
 * into the same payload types as the older traffic-light and web-message events. destroy stops the
 * module but leaves the reference set, so a later initV2X call returns at its guard and does not
 * start the module again.
 */
package com.valdanix.westlink.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.config.AppConfig;
import com.ljy.devring.other.RingLog;
import com.tencent.ilog.Logger;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.around.AroundData;
import com.tencent.v2xlib.bean.collision.CollisionData;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightDataV2;
import com.tencent.v2xlib.bean.trafficlight.TrafficLights;
import com.tencent.v2xlib.bean.webMsg.VoiWebMsg;
import com.tencent.v2xlib.bean.webMsg.WebMsgData;
import com.tencent.v2xlib.listener.TrafficLightInfoListener;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;

public class V2XModulePresenter {
    /**
     * Null until initV2X runs; it then holds the library's shared instance and is not cleared
     * anywhere in this class.
     */
    private V2XModule v2xModule;
    /**
     * Passed to the module's init and used as the context for toasts shown on its UI thread.
     */
    private Activity activity;

    public V2XModulePresenter(Activity activity) {
        this.activity = activity;
    }

    public void initV2X(){
        // This guard makes initV2X idempotent: a second call neither reconfigures nor restarts the
        // module.
        if (v2xModule != null)
            return;
        if (!AppConfig.isProduction) {
            V2XConfig.setIsLog(false);
        }else {
            V2XConfig.setIsLog(true);
        }
        V2XConfig.setIsLog(true); //V2X库是否打印Logcat log

        V2XConfig.setIsSimulator(false);  //是否为模拟数据
        V2XConfig.setRequestTimer( 200);
        V2XConfig.setUpdateServerTimer( 20 * 1000);
        V2XConfig.setLocalCompute(false);  //是否用本地算法计算图标显示，false为后台算法数据
        V2XConfig.setSendGps02(TheApp.PF.getIsLocation()); //是否上传GPS数据
        V2XConfig.setControlServerURL(AppConfig.getServerUrl());//控制服务
        V2XConfig.setWebServerUrl(AppConfig.getServerUrl()); // the web console, served at the same address
        // The test server is set only when a non-empty test URL is configured; otherwise this code
        // leaves it unset.
        if (!TextUtils.isEmpty(AppConfig.getServerUrlTest()))
            V2XConfig.setTestServerURL(AppConfig.getServerUrlTest());

        // All settings are applied before init and start, so they are in place when the module
        // starts.
        v2xModule = V2XModule.getInstance();
        v2xModule.init(activity);
        v2xModule.start();
    }

    public void listener() {
        Logger.debug("longsq","开始进入监听数据变化接口");

        // Each holder check skips registration when a listener of that kind already exists, so
        // calling listener() repeatedly does not register a second handler of the same kind.
        if (v2xModule.getSdkListenerHolder().getmColListener()  == null) {
            // Collision warnings are logged as JSON and posted with the raw CollisionData array;
            // subscribers must match this exact type string.
            v2xModule.setV2XCollisionInfoListener(false, (data, collisionInfo) -> {

                RingLog.i("预警："+ JSON.toJSONString(data));

                EventBean<CollisionData[]> event = new EventBean<>();
                event.setEventType("V2XCollisiionInfo");
                event.setData(data);
                EventBus.getDefault().post(event);

            });
        }

        if (v2xModule.getSdkListenerHolder().getmTrafficlightListener() == null) {
            // Both callbacks post under V2XTrafficlightInfo with a TrafficLightData payload, so
            // subscribers handle one shape whichever format arrived.
            v2xModule.setV2XTrafficLightInfoListener(false, new TrafficLightInfoListener() {
                @Override
                public void onTrafficLightData(TrafficLightData data, String s) {

                    EventBean<TrafficLightData> event = new EventBean<>();
                    event.setEventType("V2XTrafficlightInfo");
                    event.setData(data);
                    EventBus.getDefault().post(event);

                }

                @Override
                public void onTrafficLightDataV2(TrafficLightDataV2 data, String s) {
                    RingLog.d("onTrafficLightDataV2："+ JSON.toJSONString(data));

                    // Copies colour and time for each direction into a new TrafficLightData; a
                    // null direction keeps that object's defaults. For example, lights with only
                    // straight set post straightColor and straightTime, and the left and right
                    // fields are left untouched.
                    try {
                        TrafficLightData lightData=new TrafficLightData();
                        TrafficLights lights = data.lights;
                        if (lights.getLeft()!=null){
                            lightData.leftColor = lights.getLeft().getColor();
                            lightData.leftTime = lights.getLeft().getTime();
                        }
                        if (lights.getStraight()!=null){
                            lightData.straightColor = lights.getStraight().getColor();
                            lightData.straightTime = lights.getStraight().getTime();
                        }
                        if (lights.getRight()!=null){
                            lightData.rightColor = lights.getRight().getColor();
                            lightData.rightTime = lights.getRight().getTime();
                        }

                        EventBean<TrafficLightData> event = new EventBean<>();
                        event.setEventType("V2XTrafficlightInfo");
                        event.setData(lightData);
                        EventBus.getDefault().post(event);

                    }catch (Exception e){
                        // Any exception, such as one from a null lights field, is printed and the
                        // event is dropped, so the callback does not throw back into the library.
                        e.printStackTrace();
                    }

                }
            });
        }

        if (v2xModule.getSdkListenerHolder().getmWebMsgListener() == null) {
            v2xModule.setV2XWebInfoListener(data ->{
                Logger.debug("longsq","setV2XWebInfoListener监听消息："+ JSON.toJSONString(data));
                RingLog.i("消息面板："+ JSON.toJSONString(data));

                EventBean<WebMsgData> event = new EventBean<>();
                event.setEventType("V2XWebInfo");
                event.setData(data);
                EventBus.getDefault().post(event);

            });
        }

        if (v2xModule.getSdkListenerHolder().getWebSocketOpenListener() == null) {
            // runOnUiThread moves the toast onto the main thread, where Toast must be shown; the
            // WebSocket itself is then posted as the payload.
            v2xModule.setV2XWebSocketOpenListener(data ->{
                RingLog.i("websocket监听连接成功：true");
                activity.runOnUiThread(()->{
                    Toast.makeText(activity, "车侧websocket连接通讯成功", Toast.LENGTH_LONG).show();
                });
                EventBean<WebSocket> event = new EventBean<>();
                event.setEventType("V2XWebSocketInfo");
                event.setData(data);
                EventBus.getDefault().post(event);
            });
        }

        if (v2xModule.getSdkListenerHolder().getAroundInfoListener() == null) {
            v2xModule.setV2XAroundInfoListener(false, (data,msgStr)->{
                EventBean<AroundData> event = new EventBean<>();
                event.setEventType("V2XAroundInfo");
                event.setData(data);
                EventBus.getDefault().post(event);
            });
        }

        //视频消息
        if (v2xModule.getSdkListenerHolder().getmVideoInfoListener() == null) {
            // Video messages are posted under V2XWebInfo, the same type as web messages, and only
            // the first URL is kept. A null video or an empty URL list still posts an empty
            // WebMsgData with no voiMsg.
            v2xModule.setV2XVideoInfoListener(video ->{
                Logger.debug("longsq","setV2XVideoInfoListener监听消息："+ JSON.toJSONString(video));
                RingLog.i("setV2XVideoInfoListener："+ JSON.toJSONString(video));

                WebMsgData webMsgData= new WebMsgData();

                if (video!=null && !video.getUrls().isEmpty()){
                    VoiWebMsg voiWebMsg = new VoiWebMsg();
                    voiWebMsg.voiUrl=video.getUrls().get(0);

                    webMsgData.voiMsg = voiWebMsg;
                }

                EventBean<WebMsgData> event = new EventBean<>();
                event.setEventType("V2XWebInfo");
                event.setData(webMsgData);
                EventBus.getDefault().post(event);

            });
        }

    }

    public void destroy() {
        // Only stops the module; the registered listeners and the reference are left in place.
        if (v2xModule != null) {
            v2xModule.stop();
        }
    }

}
