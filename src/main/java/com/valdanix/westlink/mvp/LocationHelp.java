package com.valdanix.westlink.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.login.LoginManager;
import com.valdanix.westlink.activity.NaviWarnActivity;
import com.valdanix.westlink.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The steps after a login or registration: keep the user, tell the open screens, open the main
 * screen.
 */
public class LocationHelp {
    /**
     * Keeps the user where LoginManager.getLoginUserInfo reads it.
     */
    public static void saveUser(Context context, UserInfo userInfo) {
        LoginManager.Holder.loginManager.saveUserInfo(userInfo);
    }

    /**
     * Posts "login_success" to the screens on the EventBus.
     */
    public static void loginSuccess() {
        EventBean<Object> event = new EventBean<>();
        event.setEventType("login_success");
        EventBus.getDefault().post(event);
    }

    /**
     * Opens the main screen (navigation with V2X warnings) as the only screen of the task and
     * closes the caller.
     */
    public static void goMainActivity(Activity activity) {
        Intent intent = new Intent(activity, NaviWarnActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
