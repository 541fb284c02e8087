/*
 * Receives WeChat's reply to an auth request. onCreate passes its intent to the IWXAPI that
 * WxLoginModel.startWxAuthReq created, the SDK then calls onResp, and onResp forwards the response
 * to WxLoginModel and closes the screen.
 */
package com.tencent.v2xlib.login.wx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilog.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        IWXAPI wxapi = WxLoginModel.getInstance().getWxapi();
        if (wxapi != null) {
            // If startWxAuthReq has not run in this process, wxapi is null and the intent goes
            // unhandled.
            wxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.debug(TAG, "onResp: " + baseResp);
        WxLoginModel.getInstance().onWxResp(baseResp);
        // finish comes after the model has taken the response, so this screen lives only as long
        // as the callback.
        finish();
    }
}
