/*
 * Runs the login screen, which offers two ways in. A trimmed phone number and verification code
 * can be checked through LoginManager.checkCode. The WeChat button, once the privacy dialog is
 * accepted, opens WeChat authorization, and the result comes back as a "wechat_open" event. That
 * event's code and language go to WXAccessTokenViewModel, and its LiveData observer turns the
 * returned profile into a UserInfo that LoginManager.checkUserInfo checks. Before leaving for the
 * main screen or the registration screen, each path stores the open id, type id and login type in
 * TheApp.PF.
 */
package com.valdanix.westlink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.bean.ThirdpartyInfoEntity;
import com.valdanix.westlink.callback.RequestCallback;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.LocationHelp;
import com.valdanix.westlink.tools.IntentUtil;
import com.valdanix.westlink.tools.ThirdpartyUtils;
import com.valdanix.westlink.view.dialog.GeekPrivacyAgreementDialog;
import com.valdanix.westlink.view.textview.BlueClickableSpan;
import com.valdanix.westlink.viewmodel.WXAccessTokenViewModel;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Login screen offering a phone and verification-code login or a WeChat login. Both paths end
 * either in saveUser() for a known user or in goRegister() for an unknown one.
 */
public class TxLoginActivity extends BaseGetCodeActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Mirrors cb_item. checkCode() refuses to send the request until this is true. The WeChat path
     * does not read it and asks through GeekPrivacyAgreementDialog instead.
     */
    public Boolean isCbItem = false;
    /**
     * Created in init(). onGetEvent calls it without a null check, so a "wechat_open" event must
     * not be handled before onInitViews has run.
     */
    private WXAccessTokenViewModel viewModel;

    /**
     * Both checkCode() and checkUserInfo() add their requests here, so onDestroy disposes every one
     * still running.
     */
    CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_tx_login);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // The back icon is swapped for a close icon on this screen.
        ivBack.setImageResource(R.drawable.tx_close);
        iSystemBarPresenterCompl.setSysTextGray();
        initAgreement();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        init();

    }

    /**
     * Clears the consent checkbox and isCbItem together, so every new screen starts unconsented.
     * It then builds the consent text: the base string, two clickable agreement titles joined by
     * "、", and a closing "。".
     */
    private void initAgreement() {
        TextView cb_text = findViewById(R.id.tv_content);
        CheckBox cb_item = findViewById(R.id.cb_item);
        cb_item.setChecked(false);
        isCbItem = false;
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCbItem = isChecked;
            }
        });

        cb_text.setText(TheApp.getAppResources().getString(R.string.app_agreement_2));
        SpannableString agreement1 = new SpannableString("《腾讯地图服务协议》");
        // The span runs from 0 to 10, which covers all ten characters of the bracketed title, so a
        // tap anywhere on the title opens its link.
        agreement1.setSpan(new BlueClickableSpan(this, "https://ugc.map.qq.com/AppBox/Landlord/serveagreement.html"),
                0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cb_text.append(agreement1);
        cb_text.append("、");
        SpannableString agreement2 = new SpannableString("《腾讯地图隐私政策》");
        agreement2.setSpan(new BlueClickableSpan(this, "https://map.wap.qq.com/app/protocol/privacyv2.html"),
                0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cb_text.append(agreement2);
        cb_text.append("。");
        // Without LinkMovementMethod the TextView would draw the blue spans but never pass taps on
        // to them.
        cb_text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onGetEvent(EventBean bean) {
        super.onGetEvent(bean);
        // Only "wechat_open" events are handled here. getData() must be a JSONObject, or the cast
        // throws. Its "code" and "lang" are exchanged for an access token, and the answer arrives
        // at the observer registered in init().
        if ("wechat_open".equals(bean.getEventType())) {
            JSONObject jsonObject = (JSONObject) bean.getData();
            String code = jsonObject.getString("code");
            String locale = jsonObject.getString("lang");
            viewModel.getWXAccessToken(code, locale);
        }
    }

    @Override
    @OnClick({R.id.iv_weixin, R.id.tv_login})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The WeChat path asks for consent through the dialog on every tap and ignores the
        // checkbox. wechatOpen runs only when the dialog reports agreement.
        if (id == R.id.iv_weixin) {
            new GeekPrivacyAgreementDialog().create(this, new RequestCallback() {
                @Override
                public void onResponse(boolean isAgreement) {
                    super.onResponse(isAgreement);
                    if (isAgreement) {
                        wechatOpen();
                    }
                }
            });

        } else if (id == R.id.tv_login) {
            // Both fields are trimmed, so input made only of spaces counts as empty in checkCode.
            checkCode(this, edtPhone.getText().toString().trim(), edtGetCode.getText().toString().trim());
        }
    }

    /**
     * 注册监听
     */
    private void init() {
        viewModel = new ViewModelProvider(this).get(WXAccessTokenViewModel.class);
        // Values are logged first, then nulls and entities whose source is not "wechat_open" are
        // dropped. A matching entity is saved as JSON in TheApp.PF before loginWeiXin runs. Any
        // exception raised on the way is logged and swallowed, so the screen simply stays open.
        viewModel.getLiveData().observe(this, entity -> {
            RingLog.i("结果：" + JSON.toJSONString(entity));
            if (entity == null) {
                return;
            }
            try {
                if ("wechat_open".equals(entity.getSource())) {
                    String jsonString = JSON.toJSONString(entity);
                    TheApp.PF.setLoginWeiXinData(jsonString);
                    loginWeiXin(entity);
                }
            } catch (Exception e) {
                RingLog.e("异常： " + e.getMessage());
            }
        });
    }

    /**
     * 调用微信授权页
     */
    private void wechatOpen() { //跳转到微信授权页面
        // Without an installed WeChat client no request is sent and only a toast appears.
        if (ThirdpartyUtils.isWeixinAvilible(this)) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getAppidWeixin(), true); //把appid注册到微信
            api.registerApp(AppConfig.getAppidWeixin());
            SendAuth.Req req = new SendAuth.Req(); // 授权
            req.scope = "snsapi_userinfo"; // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.state = "school51_wit_login"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方
            api.sendReq(req);
        } else {
            RingToast.show("请先安装微信最新版本客户端");
        }
    }

    /**
     * 验证码校验
     */
    public void checkCode(final Activity activity, String phone, String code) {
        // The checks run in the order phone, code, consent. With all three missing, only the phone
        // prompt shows, and no request starts until all three pass.
        if (TextUtils.isEmpty(phone)) {
            RingToast.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RingToast.show("请输入验证码");
            return;
        }
        if (!isCbItem) {
            RingToast.show("如您同意授权，请勾选确认");
            return;
        }

        disposable.add(LoginManager.getInstance().checkCode(phone, code, new LoginListener<BaseLoginRet<LoginUserData>>() {
            @Override
            public void onSuccess(BaseLoginRet<LoginUserData> data) {
                // The phone number doubles as the open id, and "phone" is used as both type id and
                // login type. These are written before the result is inspected. A successful reply
                // with a user logs in. A successful reply without one goes to registration, with
                // the number also used as the nickname.
                TheApp.PF.setCarOpenId(phone);
                TheApp.PF.setCarTypeId("phone");
                TheApp.PF.setLoginType("phone");
                if (data.isSuccess()) {
                    if (data.data != null && data.data.User != null) {
                        saveUser(data.data.User);
                    } else {
                        UserInfo userInfo = new UserInfo();
                        userInfo.Phone = phone;
                        userInfo.TypeID = "phone";
                        userInfo.NickName = phone;
                        goRegister(userInfo);
                    }
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // Errors are matched on exact message text. The not-found message or code 4021 is
                // treated like a reply without a user and leads to registration with the same
                // phone-based UserInfo. Any other message is shown after a generic prefix.
                if ("verifyCode error".equals(msg)) {
                    RingToast.show("验证码出错");
                } else if ("verifyCode is expired".equals(msg)) {
                    RingToast.show("验证码过期");
                } else if (TextUtils.equals("find user error, err: can`t find user record 1", msg)
                        || code == 4021) {
                    //跳转注册页面
                    TheApp.PF.setCarOpenId(phone);
                    TheApp.PF.setCarTypeId("phone");
                    TheApp.PF.setLoginType("phone");
                    UserInfo userInfo = new UserInfo();
                    userInfo.Phone = phone;
                    userInfo.TypeID = "phone";
                    userInfo.NickName = phone;
                    goRegister(userInfo);
                } else {
                    RingToast.show("验证码校验出错：" + msg);
                }
            }
        }));
    }

    private void loginWeiXin(ThirdpartyInfoEntity entity) {
        // Copies the WeChat profile into a UserInfo with type "weixin". A sex value of 1 maps to
        // the first gender label and any other value to the second. The open id, type, avatar and
        // nickname are stored in TheApp.PF before the server check runs.
        UserInfo userInfo = new UserInfo();
        userInfo.OpenID = entity.getOpenid();
        userInfo.TypeID = "weixin";
        userInfo.NickName = entity.getNickname();
        userInfo.AvatarUrl = entity.getHeadimgurl();
        userInfo.Gender = entity.getSex() == 1 ? "男" : "女";
        userInfo.Country = entity.getCountry();
        userInfo.Province = entity.getProvince();
        userInfo.City = entity.getCity();
        userInfo.Language = entity.getLang();
        TheApp.PF.setCarOpenId(userInfo.OpenID);
        TheApp.PF.setCarTypeId(userInfo.TypeID);
        TheApp.PF.setWeixin(entity.getHeadimgurl());
        TheApp.PF.setWeixinNickName(entity.getNickname());
        RingLog.i("登录参数：" + JSON.toJSONString(userInfo));
        checkUserInfo(userInfo);
    }

    private void checkUserInfo(UserInfo userInfo) {
        // showOrDismissDialog is called once here and once more at the start of either callback,
        // pairing the calls around the request.
        showOrDismissDialog();
        disposable.add(LoginManager.getInstance().checkUserInfo(userInfo.OpenID, userInfo.TypeID, new LoginListener<BaseLoginRet<LoginUserData>>() {
            @Override
            public void onSuccess(BaseLoginRet<LoginUserData> data) {
                showOrDismissDialog();
                // A successful reply that lacks user data goes no further than the dialog call.
                if (data.isSuccess() && data.data != null && data.data.User != null) {
                    TheApp.PF.setLoginType("weixin");
                    saveUser(data.data.User);
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                showOrDismissDialog();
                // Codes 4002, 5002 and 4021 send the WeChat UserInfo to registration with login
                // type "weixin". Other errors only show a toast.
                if (code == 4002 || code == 5002 || code == 4021) { //跳转注册页面
                    TheApp.PF.setLoginType("weixin");
                    goRegister(userInfo);
                } else {
                    RingToast.show("注册失败：" + msg);
                }
            }
        }));
    }

    /**
     * 保存用户信息
     */
    private void saveUser(UserInfo data) {
        // Shared end of both login paths: the user is stored through LocationHelp, the login is
        // marked successful, and then the main screen opens.
        RingToast.show("登录成功！");
        LocationHelp.saveUser(this, data);
        LocationHelp.loginSuccess();
        LocationHelp.goMainActivity(this);
    }

    /**
     * 跳转注册页面
     */
    private void goRegister(UserInfo userInfo) {
        // The bundle always opens TxCarInfoActivity in registration mode. The user travels as a
        // JSON string under "userInfo" and is left out when null, though every caller in this
        // class passes a non-null user.
        Bundle bundle = new Bundle();
        bundle.putString("activity_type_car_info", "activity_type_car_info_register");
        if (userInfo != null) {
            bundle.putString("userInfo", JSON.toJSONString(userInfo));
        }
        IntentUtil.redirect(TxLoginActivity.this, TxCarInfoActivity.class, false, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels whichever checkCode or checkUserInfo requests are still held. Nulling
        // the field afterwards makes the null check skip a repeated call.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
