package com.valdanix.westlink.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.login.LoginManager;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.LocationHelp;
import com.valdanix.westlink.tools.IntentUtil;

/**
 * The app's start: readies the SDK's login on the app's control server, then opens the main
 * screen when a user is logged in, else the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.init(this);
        V2XConfig.setControlServerURL(AppConfig.getServerUrl());
        if (LoginManager.getInstance().isUserLogin() && !LoginManager.getInstance().isAnonymousLogin()) {
            LocationHelp.goMainActivity(this);
        } else {
            IntentUtil.redirect(this, TxLoginActivity.class, true, null);
        }
    }
}
