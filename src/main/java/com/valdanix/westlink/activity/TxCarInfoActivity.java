/*
 * Collects the car details, attaches them to the user passed in by the previous screen, and
 * registers that user through LoginManager. onInitViews parses the user and wires the buttons. The
 * register click copies the four fields into that user and sends it; on success it saves the
 * returned user, marks the login and opens the main screen.
 */
package com.valdanix.westlink.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;
import com.valdanix.westlink.R;
import com.valdanix.westlink.mvp.LocationHelp;

/**
 * Registration: the car of the "userInfo" (JSON) the login screen hands on, then the user is
 * registered and goes on as after a login.
 */
public class TxCarInfoActivity extends RootActivity {

    private UserInfo userInfo;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_tx_car_info);
        iSystemBarPresenterCompl.setSysTextGray();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Parsed once when the views are set up; register later changes this same object.
        userInfo = JSON.parseObject(getIntent().getStringExtra("userInfo"), UserInfo.class);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_register).setOnClickListener(v -> register());
    }

    /**
     * Trimmed, so a field holding only spaces is sent as an empty string.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void register() {
        userInfo.CarID = text(R.id.edt_car_id);
        userInfo.CarBrand = text(R.id.edt_car_brand);
        userInfo.CarModel = text(R.id.edt_car_model);
        userInfo.CarColour = text(R.id.edt_car_colour);
        // The edited userInfo, along with any fields it already carried, is sent as one request.
        LoginManager.getInstance().registerUserInfo(userInfo, new LoginListener<BaseLoginRet<LoginUserData>>() {
            @Override
            public void onSuccess(BaseLoginRet<LoginUserData> data) {
                RingToast.show("注册成功！");
                // Saves data.data.User from the reply, not the local userInfo, before marking the
                // login.
                LocationHelp.saveUser(TxCarInfoActivity.this, data.data.User);
                LocationHelp.loginSuccess();
                LocationHelp.goMainActivity(TxCarInfoActivity.this);
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // On failure the screen stays open with its inputs, so the user can edit and
                // retry.
                RingToast.show("注册失败：" + msg);
            }
        });
    }
}
