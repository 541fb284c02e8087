/*
 * Base screen for requesting a phone verification code, with a back view, a phone field, a code
 * field and a get-code view. Tapping get-code trims the phone text, checks it, shows a progress
 * dialog and asks LoginManager to send a code. Both callbacks toggle the dialog back off, and
 * success also starts a three-minute countdown that locks the get-code view and shows the seconds
 * left. showOrDismissDialog flips the dialog's state rather than setting it, so each call that
 * shows it must be followed by exactly one call that hides it.
 */
package com.valdanix.westlink.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.view.textview.TextViewUtils;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.login.LoginManager;

public class BaseGetCodeActivity extends BaseEventBusRootActivity {


    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtGetCode;

    /**
     * Built in onFindViews; while it is null, showOrDismissDialog does nothing.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onFindViews() {
        super.onFindViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                String phone = edtPhone.getText().toString().trim();
                getCode(phone);
                break;


            default:
                break;
        }

    }

    protected void getCode(String phone) {
        // Only emptiness and a minimum length are checked: an 11-character entry passes, a
        // 10-character one gets the toast asking for a correct number, and longer text or
        // non-digits are not rejected here.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            showOrDismissDialog();
            LoginManager.getInstance().getCode(phone, new LoginListener<BaseLoginRet>() {
                @Override
                public void onSuccess(BaseLoginRet baseLoginRet) {
                    RingToast.show("验证码已发送到手机");
                    // The countdown starts only on success, so after a failure the get-code view
                    // stays clickable for another try.
                    timer.start();
                    showOrDismissDialog();
                }

                @Override
                public void onErrorMsg(int code, String msg) {
                    RingToast.show("获取验证码失败：" + msg);
                    showOrDismissDialog();
                }
            });

        } else {
            RingToast.show("请输入正确手机号");
        }


    }

    /**
     * The first call after a request shows the dialog and the call from the callback hides it. On
     * the main thread the toggle happens at once.
     */
    protected void showOrDismissDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.show();

                }
            }

        } else {
            // Off the main thread, the toggle is posted to the main thread and this call returns.
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    } else {
                        progressDialog.show();

                    }

                }
            });

        }
    }


    /**
     * Runs for 180000 ms (1000 × 60 × 3) with one tick per second. The first tick shows about 180
     * and each later one a second less, because integer division drops the leftover milliseconds.
     * Every tick locks the view again, and onFinish restores the label and clickability.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60 * 3, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            TextViewUtils.setClickable(tvGetCode, false);
            tvGetCode.setText("(" + millisUntilFinished / 1000 + ")秒重新获取");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            TextViewUtils.setClickable(tvGetCode, true);

        }

    };

}
