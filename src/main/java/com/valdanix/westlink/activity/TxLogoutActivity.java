/*
 * Shows the account-deletion screen: the back button closes it, and the logout button sends a
 * delete request built from the open id and type id stored in TheApp.PF.
 */
package com.valdanix.westlink.activity;

import android.view.View;

import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;

/**
 * 用户注销
 */
public class TxLogoutActivity extends BaseEventBusRootActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_tx_logout);
        iSystemBarPresenterCompl.setSysTextGray();

    }

    @OnClick({R.id.iv_back, R.id.tv_logout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_logout) {
            logout();
        }
    }

    /**
     * 注销
     */
    private void logout() {
        // The request carries only OpenID and TypeID, the two values the login screen stores for
        // both phone and WeChat users.
        UserInfo userInfo = new UserInfo();
        userInfo.OpenID = TheApp.PF.getCarOpenId();
        userInfo.TypeID = TheApp.PF.getCarTypeId();
        LoginManager.getInstance().deleteUserInfo(userInfo, new LoginListener<BaseLoginRet>() {
            @Override
            public void onSuccess(BaseLoginRet data) {
                // Only a successful delete clears the library's local login data and the stored
                // open id, then closes the screen. An error keeps the screen open and shows the
                // server message.
                LoginManager.getInstance().cleanLocalLoginInfo();
                TheApp.PF.setCarOpenId("");
                RingToast.show("用户注销成功！");
                finish();
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                RingToast.show("注销失败：" + msg);
            }
        });
    }
}
