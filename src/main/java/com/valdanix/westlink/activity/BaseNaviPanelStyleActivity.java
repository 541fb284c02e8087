/*
 * Adds map styling and traffic-light panel placement to the navigation screen. Day/night and
 * map-orientation choices are read from TheApp.PF, shown in two radio groups, and applied to
 * mCarNaviView; picking a radio button saves the choice and re-applies it. customView caches each
 * navigation update and sends it through NaviHelp with ttsText, and the same data is resent when a
 * socket-connected event arrives. The intersection-enlargement and lane-guidance callbacks keep
 * two flags that together choose the panel's top margin through setTrafficLightLayout.
 */
package com.valdanix.westlink.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.NaviHelp;
import com.valdanix.westlink.tools.DisplayUtil;
import com.valdanix.westlink.view.TxShowPushView;
import com.ljy.devring.other.RingLog;
import com.tencent.ilog.Logger;
import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class BaseNaviPanelStyleActivity extends BaseNaviCallbackActivity {
    @Override
    public void onGetEvent(EventBean eventBean) {
        super.onGetEvent(eventBean);
        // Resends the last cached navigation data so a freshly connected socket gets the current
        // state without waiting for the next update; nothing is sent before the first
        // onUpdateNavigationData.
        if ("V2XWebSocketInfo".equals(eventBean.getEventType())){
            //接收到websoket连接成功通知
            RingLog.i("接收到webSocket连接成功标志");
            if(navigationData!=null){
                NaviHelp.sendNaviCarInfo(navigationData,ttsText);
            }
        }
    }

    /**
     * Written only by customView.onUpdateNavigationData and read in onGetEvent; stays null until
     * the first update.
     */
    private NavigationData navigationData=null;

    @BindView(R.id.layout_navi_setting)
    LinearLayout llNaviSetting;

    @BindView(R.id.rg_dayOrNightMode)
    RadioGroup rgDayOrNightMode;

    @BindView(R.id.rg_navigation)
    RadioGroup rgNavigation;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    @BindView(R.id.cl_warn)
    ConstraintLayout clWarn;

    @BindView(R.id.rl_adver)
    CardView rlAdver;

    @BindView(R.id.video_adver)
    TxShowPushView videoAdver;

    @BindView(R.id.ll_traffic)
    RelativeLayout llTrafficLight;

    /**
     * 当前展示的预警
     */
    protected int curAppWarmType = 0;

    /**
     * Only compared against zero, together with curAppWarmType, in onShowEnlargedIntersection.
     */
    protected int curVideo = 0;

    /**
     * 当前是否在放大状态
     */
    protected volatile Boolean isEnlarged = false;

    /**
     * 当前路口是否显示车道线信息
     */
    protected volatile Boolean isShowGuidedLane = false;

    /**
     * 当前语音播报文本
     */
    protected String advice = "";

    protected TencentCarNaviManager mTencentCarNaviManager;

    // 地图对象
    protected TencentMap mTencentMap;

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // Starts the status bar with the day-style text; setDayNightModeStyle below switches it
        // for night mode.
        iSystemBarPresenterCompl.setSysTextGray4();
        // In AUTO mode setDayNightModeStyle leaves the status bar text alone, so this callback is
        // what keeps it in step when the map switches between day and night.
        mCarNaviView.setDayNightModeChangeCallback(mDayNightModeChangeCallback);
        setDayNightModeStyle();
        // Attached after setDayNightModeStyle has checked the saved button, so that initial check
        // does not fire this listener and rewrite the preference.
        rgDayOrNightMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    //自动模式
                    case R.id.rb_autoMode:
                        TheApp.PF.setDayNightMode(DayNightMode.AUTO_MODE);
                        break;
                    //日间模式
                    case R.id.rb_dayMode:
                        TheApp.PF.setDayNightMode(DayNightMode.DAY_MODE);
                        break;
                    //夜间模式
                    case R.id.rb_nightMode:
                        TheApp.PF.setDayNightMode(DayNightMode.NIGHT_MODE);
                        break;
                }
                // Re-reads and applies the stored mode; an unmatched id leaves the preference as
                // it was but still re-applies it.
                setDayNightModeStyle();
            }
        });
        // Same order as above: reflect the saved mode first, then attach the listener.
        setNaviMode();
        rgNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    //北向上
                    case R.id.rb_north_up_to:
                        TheApp.PF.setNaviMode(NaviMode.MODE_2DMAP_TOWARDS_NORTH);
                        break;
                    //车向上
                    case R.id.rb_up_to:
                        TheApp.PF.setNaviMode(NaviMode.MODE_3DCAR_TOWARDS_UP);
                        break;
                }
                setNaviMode();
            }
        });
    }

    /**
     * Navigation callbacks. The two display callbacks share isEnlarged and isShowGuidedLane, and
     * each of them recomputes the panel's top margin from both flags.
     */
    protected INaviView customView = new INaviView() {

        @Override
        public void onUpdateNavigationData(NavigationData navigationData) {
            // Cached so onGetEvent can resend it later.
            BaseNaviPanelStyleActivity.this.navigationData=navigationData;
            //发送导航信息至WebSocket
            NaviHelp.sendNaviCarInfo(navigationData,ttsText);
        }

        @Override
        public void onShowEnlargedIntersection(Bitmap bitmap) {
            Logger.debug("longsq", "onShowEnlargedIntersection：路口放大显示回调");
            RingLog.i("longsq", "onShowEnlargedIntersection：路口放大显示回调");
            isEnlarged = true;
            // With no warning and no video showing, only the panel moves down to 250dp.
            if (curAppWarmType != 0 || curVideo != 0) {
                // A priority warning keeps the warning root visible and places the panel at 60dp
                // or 0dp depending on lane guidance. Any other warning or video is hidden (the
                // warning, the ad card and the video) so the panel can move to 250dp, below the
                // enlarged image.
                if (AppConfig.priorityWarn(curAppWarmType)) {
                    setTrafficLightLayout(isShowGuidedLane ? 60 : 0);
                    clRoot.setVisibility(View.VISIBLE);
                } else {
                    clWarn.setVisibility(View.GONE);
                    rlAdver.setVisibility(View.GONE);
                    videoAdver.setVisibility(View.GONE);
                    setTrafficLightLayout(250);
                }
            } else {
                setTrafficLightLayout(250);
            }
        }

        @Override
        public void onHideEnlargedIntersection() {
            Logger.debug("longsq", "onHideEnlargedIntersection：路口放大隐藏回调");
            RingLog.i("longsq", "onHideEnlargedIntersection：路口放大隐藏回调");
            isEnlarged = false;
            // Returns the panel to 60dp while lane guidance is still shown, otherwise to 0dp;
            // views hidden in onShowEnlargedIntersection are not made visible again here.
            setTrafficLightLayout(isShowGuidedLane ? 60 : 0);
            RingLog.i("隐藏路口放大图：onHideEnlargedIntersection");
        }

        @Override
        public void onUpdateTraffic(RouteTrafficStatus routeTrafficStatus) {

        }

        @Override
        public void onUpdateTraffic(String s, int i, int i1, ArrayList<LatLng> arrayList, ArrayList<TrafficItem> arrayList1, boolean b) {

        }

        @Override
        public void onGpsStrongNotify() {

        }

        @Override
        public void onGpsWeakNotify() {

        }

        @Override
        public void onGpsRssiChanged(int i) {

        }

        @Override
        public void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> arrayList) {

        }

        @Override
        public void onDeleteBackupRoutes(ArrayList<String> arrayList) {

        }

        @Override
        public void onAddBackupRoutes(ArrayList<RouteData> arrayList) {

        }

        @Override
        public void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> arrayList) {

        }

        @Override
        public void onSmartLocStart() {

        }

        @Override
        public void onSmartLocEnd() {

        }

        @Override
        public void onShowGuidedLane(Bitmap bitmap) {
            RingLog.i("--------onShowGuidedLane");
            isShowGuidedLane = true;
            // An enlarged intersection takes precedence. For example, with isEnlarged true the
            // panel stays at 250dp, otherwise it moves to 60dp.
            setTrafficLightLayout(isEnlarged ? 250 : 60);
        }

        @Override
        public void onHideGuidedLane() {
            RingLog.i("-------onHideGuidedLane");
            isShowGuidedLane = false;
            // With the lane image gone, the panel goes to 0dp unless an enlarged intersection
            // still holds it at 250dp.
            setTrafficLightLayout(isEnlarged ? 250 : 0);
        }

        @Override
        public void onShowGuidedLaneInfo(GuidedLaneInfo guidedLaneInfo) {

        }
    };

    /**
     * Uses Gray3 text for night and Gray4 for day, the same pairing as setDayNightModeStyle.
     */
    private DayNightModeChangeCallback mDayNightModeChangeCallback = new DayNightModeChangeCallback() {
        @Override
        public void onDayNightModeChanged(boolean isNight) {
            if (isNight) iSystemBarPresenterCompl.setSysTextGray3();
            else iSystemBarPresenterCompl.setSysTextGray4();
        }
    };

    /**
     * Checks the radio button matching the saved mode. In AUTO mode only the radio button changes,
     * and the status bar text is left to mDayNightModeChangeCallback.
     */
    private void setDayNightModeStyle() {
        DayNightMode dayNightMode = TheApp.PF.getDayNightMode();
        if (DayNightMode.DAY_MODE.equals(dayNightMode)) {
            rgDayOrNightMode.check(R.id.rb_dayMode);
            iSystemBarPresenterCompl.setSysTextGray4();
        } else if (DayNightMode.NIGHT_MODE.equals(dayNightMode)) {
            rgDayOrNightMode.check(R.id.rb_nightMode);
            iSystemBarPresenterCompl.setSysTextGray3();
        } else if (DayNightMode.AUTO_MODE.equals(dayNightMode)) {
            rgDayOrNightMode.check(R.id.rb_autoMode);
        }
        // Deferred to the view's message queue, and the preference is read again when the runnable
        // runs, so the value stored at that moment is the one applied.
        mCarNaviView.post(new Runnable() {
            @Override
            public void run() {
                mCarNaviView.setDayNightMode(TheApp.PF.getDayNightMode());
            }
        });
    }

    private void setNaviMode() {
        NaviMode naviMode = TheApp.PF.getNaviMode();
        // Any other stored mode leaves the radio selection unchanged, although the stored mode is
        // still applied below.
        if (NaviMode.MODE_3DCAR_TOWARDS_UP.equals(naviMode)) {
            rgNavigation.check(R.id.rb_up_to);
        } else if (NaviMode.MODE_2DMAP_TOWARDS_NORTH.equals(naviMode)) {
            rgNavigation.check(R.id.rb_north_up_to);
        }
        mCarNaviView.post(new Runnable() {
            @Override
            public void run() {
                mCarNaviView.setNaviMode(TheApp.PF.getNaviMode());
            }
        });
    }


    @Override
    @OnClick({R.id.ll_bottom, R.id.tv_tn_close})
    public void onClick(View view) {
        // The base class handles its own ids first; this method then reacts only to the bottom bar
        // and the settings close button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_bottom:
                //主动关闭预警
                RingLog.i("--------关闭预警");
                clRoot.setVisibility(View.GONE);
                break;
            case R.id.tv_tn_close:
                llNaviSetting.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Repositions and resizes the traffic-light panel; top is in dp. The panel is
     * 260dp wide, and 258dp tall when advice is non-empty, otherwise 178dp.
     */
    protected void setTrafficLightLayout(int top) {
        // Builds fresh layout params on every call, which replaces any earlier constraints. For
        // example, calling with top 60 and an empty advice gives a 260x178dp panel whose top
        // margin is dip2px(60).
        ConstraintLayout.LayoutParams params;
        if (!TextUtils.isEmpty(advice)) {
            params = new ConstraintLayout.LayoutParams(DisplayUtil.dip2px(this, 260), DisplayUtil.dip2px(this, 258));
            llTrafficLight.setBackgroundResource(R.drawable.tx_traffic_light_bg_text);
        } else {
            params = new ConstraintLayout.LayoutParams(DisplayUtil.dip2px(this, 260), DisplayUtil.dip2px(this, 178));
            llTrafficLight.setBackgroundResource(R.drawable.tx_traffic_light_bg);
        }
        // Start-to-start and end-to-end against cl_root centre the panel horizontally, and the top
        // margin is measured from cl_root's top.
        params.startToStart = R.id.cl_root;
        params.endToEnd = R.id.cl_root;
        params.topToTop = R.id.cl_root;
        params.topMargin = DisplayUtil.dip2px(this, top);
        llTrafficLight.setLayoutParams(params);
    }

}
