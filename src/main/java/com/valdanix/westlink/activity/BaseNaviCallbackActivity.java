/*
 * Base screen for car navigation that reacts to the navigation engine's callbacks and offers a
 * form for reporting wrong warnings. When navigation starts, the saved navigation mode is applied.
 * When it stops, NaviHelp's upload data is cleared. Recalculated routes and each attached location
 * index go to NaviHelp, and the latest spoken prompt is kept in ttsText. The report form appears
 * only when preferences enable it and the user has a login token. It needs one scene picked across
 * three radio groups that act as a single choice, plus at least one error checkbox, and it sends
 * their joined text as a ticket through NetManager.
 */
package com.valdanix.westlink.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.mvp.NaviHelp;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;
import com.tencent.map.navi.TencentNaviCallback;
import com.tencent.map.navi.car.CarNaviView;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.v2xlib.listener.NetApiListener;
import com.tencent.v2xlib.login.LoginManager;
import com.tencent.v2xlib.net.api.NetManager;

import java.util.ArrayList;

public class BaseNaviCallbackActivity extends BaseEventBusRootActivity {

    @BindView(R.id.car_navi_view)
    CarNaviView mCarNaviView;

    /**
     * Overwritten by every voice prompt; null until the first one.
     */
    protected String ttsText;
    @BindView(R.id.rg_item1)
    RadioGroup rgItem1;
    @BindView(R.id.rg_item2)
    RadioGroup rgItem2;
    @BindView(R.id.rg_item3)
    RadioGroup rgItem3;
    @BindView(R.id.edt_webPw)
    EditText edtWebPw;
    @BindView(R.id.cb_item1)
    CheckBox cbItem1;
    @BindView(R.id.cb_item2)
    CheckBox cbItem2;
    @BindView(R.id.cb_item3)
    CheckBox cbItem3;
    @BindView(R.id.cb_item4)
    CheckBox cbItem4;
    @BindView(R.id.cb_item5)
    CheckBox cbItem5;
    @BindView(R.id.cb_item6)
    CheckBox cbItem6;
    @BindView(R.id.ll_err_warn_upload)
    LinearLayout llErrWarnUpload;
    @BindView(R.id.layout_navi_err_warn_upload)
    LinearLayout layoutNaviErrWarnUpload;

    /**
     * Label of the scene radio button checked last in any of the three groups. It is not reset
     * after a submit or when the form closes, so a later report reuses it until another button is
     * checked.
     */
    private String errWarnText;
    private StringBuilder errTextSb;

    /**
     * Built with the activity, before views are bound. onStartNavi uses mCarNaviView, so it relies
     * on navigation starting after view binding.
     */
    protected TencentNaviCallback mTencentNaviCallback = new TencentNaviCallback() {

        @Override
        public void onStartNavi() {
            // post queues the mode change on the view's UI thread, whichever thread delivers the
            // callback.
            mCarNaviView.post(new Runnable() {
                @Override
                public void run() {
                    mCarNaviView.setNaviMode(TheApp.PF.getNaviMode());
                }
            });
        }

        @Override
        public void onStopNavi() {
            RingLog.i("导航结束回调");
            // Upload data kept by NaviHelp is dropped as soon as navigation ends.
            NaviHelp.removeNaviUploadData();
        }

        @Override
        public void onArrivedDestination() {
            Log.d("navitest", "onArrivedDestination");
        }

        @Override
        public void onRecalculateFailure(CalcRouteResult result) {
        }

        @Override
        public void onRecalculateSuccess(CalcRouteResult result) {
        }

        @Override
        public void onRecalculateRouteStarted(int i) {

        }

        @Override
        public void onRecalculateRouteFailure(int i, int i1, String s) {

        }

        @Override
        public void onRecalculateRouteSuccess(int routeIndex, ArrayList<RouteData> arrayList) {
            // routeIndex picks the chosen route and is forwarded only when the list has that entry.
            // For example, routeIndex = 2 needs at least 3 routes.
            if (arrayList != null && arrayList.size() > routeIndex) {
                NaviHelp.setNavigation(arrayList, routeIndex);
            }
        }

        @Override
        public void onRecalculateRouteSuccessInFence(int i) {
        }

        @Override
        public void onRecalculateRouteCanceled() {

        }

        @Override
        public void onFollowRouteClick(String s, ArrayList<LatLng> arrayList) {

        }


        @Override
        public int onVoiceBroadcast(NaviTts naviTts) {
            Log.d("navitest", "onVoiceBroadcast" + naviTts.getText());
            // Only the prompt text is kept, and 0 is returned for every prompt.
            ttsText = naviTts.getText();
            return 0;
        }

        @Override
        public void onPassedWayPoint(int i) {

        }

        @Override
        public void onOffRoute() {


        }

        @Override
        public void onUpdateAttachedLocation(AttachedLocation attachedLocation) {
            // Only the route index the engine matched the car to is passed on, and NaviHelp uses
            // it to update the next traffic item.
            NaviHelp.updateNextTraffic(attachedLocation.getAttachedIndex());
        }


        @Override
        public void onUpdateParallelRoadStatus(ParallelRoadStatus parallelRoadStatus) {

        }

        @Override
        public void onUpdateRoadType(int i) {

        }

    };


    @Override
    protected void onFindViews() {
        super.onFindViews();

        // The preference is read when the views are set up, so a later change shows only after the
        // next setup.
        if (TheApp.PF.getErrWarnUpload()) {
            llErrWarnUpload.setVisibility(View.VISIBLE);
        } else {
            llErrWarnUpload.setVisibility(View.GONE);
        }

        // Together the three groups act as one choice: checking a button in one clears the other
        // two. Those clearCheck calls fire the other groups' listeners with id -1. findViewById
        // returns null for that id, so the listeners neither change errWarnText nor clear again,
        // and no loop occurs.
        rgItem1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb != null && rb.isChecked()) {
                    errWarnText = rb.getText().toString();
                    rgItem2.clearCheck();
                    rgItem3.clearCheck();
                }
            }
        });
        rgItem2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb != null && rb.isChecked()) {
                    errWarnText = rb.getText().toString();
                    rgItem1.clearCheck();
                    rgItem3.clearCheck();

                }
            }
        });
        rgItem3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb != null && rb.isChecked()) {
                    errWarnText = rb.getText().toString();
                    rgItem1.clearCheck();
                    rgItem2.clearCheck();
                }
            }
        });
    }

    @OnClick({R.id.ll_err_warn_upload, R.id.tv_tn_close_err_warn_upload, R.id.tv_submit_err_warn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_err_warn_upload:
                // An empty or null login token shows a toast and leaves the form hidden.
                if (TextUtils.isEmpty(LoginManager.getInstance().getLoginUserToken())) {
                    RingToast.show("请先登录");
                    return;

                }
                layoutNaviErrWarnUpload.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_tn_close_err_warn_upload:
                layoutNaviErrWarnUpload.setVisibility(View.GONE);
                break;
            case R.id.tv_submit_err_warn_upload:
                submit();
                break;

            default:
                break;
        }


    }

    /**
     * A scene and at least one error must be chosen before anything is sent. The error text is
     * built in checkbox order, and only item 1 adds a leading ": ". With scene S and checkbox
     * labels A to F, ticking items 2 and 6 sends "SB,F;", while item 1 alone sends "S: A,".
     */
    private void submit() {
        if (TextUtils.isEmpty(errWarnText)) {
            RingToast.show("至少选择一项场景名称");
            return;
        }
        if (!cbItem1.isChecked() && !cbItem2.isChecked() && !cbItem3.isChecked() && !cbItem4.isChecked() && !cbItem5.isChecked() && !cbItem6.isChecked()) {
            RingToast.show("至少选择一项错误名称");
            return;
        }
        // Rebuilt on every submit, so earlier reports leave nothing behind in it.
        errTextSb = new StringBuilder();
        if (cbItem1.isChecked()) {
            errTextSb.append(": " + cbItem1.getText().toString() + ",");
        }
        if (cbItem2.isChecked()) {
            errTextSb.append(cbItem2.getText().toString() + ",");
        }
        if (cbItem3.isChecked()) {
            errTextSb.append(cbItem3.getText().toString() + ",");
        }
        if (cbItem4.isChecked()) {
            errTextSb.append(cbItem4.getText().toString() + ",");
        }
        if (cbItem5.isChecked()) {
            errTextSb.append(cbItem5.getText().toString() + ",");
        }
        if (cbItem6.isChecked()) {
            errTextSb.append(cbItem6.getText().toString() + ";");
        }
        // The form is hidden before the request returns. The scene and the checkboxes stay
        // selected for the next report.
        layoutNaviErrWarnUpload.setVisibility(View.GONE);
        // Scene and error text go out as one string. Either outcome only shows a toast, with no
        // retry.
        NetManager.getInstance().submitTicketV3(errWarnText + errTextSb, "admin", "PASSWORD_PLACEHOLDER", new NetApiListener() {
            @Override
            public void onSuccess(Object o) {
                RingToast.show("反馈已提交");

            }

            @Override
            public void onErrorMsg(int code, String msg) {
                RingToast.show("提交异常请稍后重试！");
            }
        });
    }


}
