/*
 * Receives WeChat SDK callbacks. On start, onInit passes the launching intent to the SDK, which
 * calls back into onResp or onReq. A successful response whose type is not 19 is posted on
 * EventBus as a "wechat_open" event carrying the response as JSON. Denied and cancelled
 * authorizations show a toast, and the activity finishes after any response.
 */
package com.valdanix.westlink.wxapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.westlink.activity.BaseEventBusRootActivity;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.config.AppConfig;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseEventBusRootActivity implements IWXAPIEventHandler {

    @Override
    protected void onInit() {
        super.onInit();

        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getAppidWeixin());
        // handleIntent parses the intent and dispatches to onResp or onReq on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        RingLog.i("微信请求onResp:" + JSON.toJSONString(baseResp));
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The response is round-tripped through fastjson so subscribers receive all of its
            // fields as a JSONObject, including type.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(baseResp));
            if (jsonObject.getInteger("type") != 19) {
                RingLog.i("第三方登录返回");
                EventBean<JSONObject> eventBean = new EventBean<>();
                eventBean.setEventType("wechat_open");
                eventBean.setData(jsonObject);
                EventBus.getDefault().post(eventBean);
            }
        } else if (baseResp.errCode == -4) {
            RingToast.show("用户拒绝授权！");
        } else if (baseResp.errCode == -2) {
            RingToast.show("用户取消授权！");
        }
        // The activity finishes in every branch, so it never stays on screen after a response.
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged; nothing is sent back and the activity is not finished
        // here.
        RingLog.i("微信请求响应onReq:" + JSON.toJSONString(baseReq));
    }
}
