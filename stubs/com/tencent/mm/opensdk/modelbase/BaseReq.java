package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat open SDK's request base type: a request IWXAPI.sendReq carries out in
 * an intent's extras.
 */
public abstract class BaseReq {
    public static final String KEY_TYPE = "wx_req_type";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }
}
