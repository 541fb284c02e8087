/*
 * Drives the navigation screen's warning overlay, traffic-light panel and image/video message
 * panel through the CarContractView callbacks, with a CarPresenter that is created in onInitViews,
 * fed each EventBean from onGetEvent and released in onDestroy. A warning flows from showWarm to
 * showWarmIcon, which maps the type with NaviWarnHelp, picks one of six orientation icon sets by
 * orientation code, then adjusts views per type code, using the code itself as the drawable level.
 * Seventeen boolean flags, shared by showWarmIcon, the setWarmIcon* methods and resetViewWarnView,
 * let each special animation play once until resetSpecialtWarn restores default sizes, positions
 * and flags. Image messages follow a 15-second countdown and a 180-second lockout driven by two
 * RxJava disposables.
 */
package com.valdanix.westlink.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.bean.EventBean;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.mvp.NaviWarnHelp;
import com.valdanix.westlink.mvp.common.RxSchedulers;
import com.valdanix.westlink.mvp.presenter.CarAnimationUtils;
import com.valdanix.westlink.mvp.presenter.CarPresenter;
import com.valdanix.westlink.mvp.view.CarContractView;
import com.valdanix.westlink.tools.DisplayUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.image.support.LoadOption;
import com.ljy.devring.other.RingLog;
import com.tencent.ilog.Logger;
import com.tencent.map.voice.TtsHelper;
import com.tencent.v2xlib.bean.trafficlight.TrafficLightData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * clRoot, clWarn, llTrafficLight, rlAdver, videoAdver, isEnlarged, isShowGuidedLane,
 * curAppWarmType, curVideo, mTencentCarNaviManager and setTrafficLightLayout are not declared here
 * and come from the class hierarchy; the methods below read and write them as shared state.
 */
public class BaseNaviWarnActivity2 extends BaseNaviPanelStyleActivity implements CarContractView {

    /**
     * Every view field is injected by ButterKnife from its layout id and is null until binding has
     * run, so no method here may be called before that.
     */
    @BindView(R.id.ll_advice)
    LinearLayout llAdvice;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;

    @BindView(R.id.iv_warn_right)
    ImageView ivWarnRight;
    @BindView(R.id.fl_warn_right)
    FrameLayout flWarnRight;
    @BindView(R.id.iv_warn_ahead)
    ImageView ivWarnAhead;
    @BindView(R.id.fl_warn_ahead)
    FrameLayout flWarnAhead;
    @BindView(R.id.iv_warn_left)
    ImageView ivWarnLeft;
    @BindView(R.id.fl_warn_left)
    FrameLayout flWarnLeft;
    @BindView(R.id.iv_warn_behind_right)
    ImageView ivWarnBehindRight;
    @BindView(R.id.fl_warn_behind_right)
    FrameLayout flWarnbehindRight;
    @BindView(R.id.iv_warn_behind)
    ImageView ivWarnBehind;
    @BindView(R.id.fl_warn_behind)
    FrameLayout flWarnbehind;
    @BindView(R.id.iv_warn_behind_left)
    ImageView ivWarnBehindLeft;
    @BindView(R.id.fl_warn_behind_left)
    FrameLayout flWarnbehindLeft;

    /**
     * The shadow ids are numbered independently of their positions (iv_shadow5 is the right
     * shadow, iv_shadow1 the ahead one, iv_shadow7 the left one), so keep this pairing when
     * changing the layout.
     */
    @BindView(R.id.iv_shadow5)
    ImageView ivShadowRight;
    @BindView(R.id.iv_shadow1)
    ImageView ivShadowAhead;
    @BindView(R.id.iv_shadow7)
    ImageView ivShadowLeft;
    @BindView(R.id.iv_shadow6)
    ImageView ivShadowBehindRight;
    @BindView(R.id.iv_shadow2)
    ImageView ivShadowBehind;
    @BindView(R.id.iv_shadow8)
    ImageView ivShadowBehindRLeft;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_straight)
    TextView tvStraight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_straight)
    ImageView ivStraight;

    @BindView(R.id.iv_warn_turn)
    ImageView ivWarnTurn;
    @BindView(R.id.iv_warn_no_lane)
    ImageView ivWarnNoLane;
    @BindView(R.id.iv_warn_car_more)
    ImageView ivWarnCarMore;
    @BindView(R.id.iv_warn_right_more)
    ImageView ivWarnRightMore;
    @BindView(R.id.iv_warn_left_more)
    ImageView ivWarnLeftMore;
    @BindView(R.id.tv_warn_ahead_small)
    TextView tvWarnAheadSmall;
    @BindView(R.id.tv_warn_ahead_right_small)
    TextView tvWarnAheadRightSmall;
    @BindView(R.id.tv_warn_ahead_left_small)
    TextView tvWarnAheadLeftSmall;
    @BindView(R.id.rl_lane_single_car)
    ConstraintLayout rLLaneSingleCar;
    @BindView(R.id.iv_lane)
    ImageView ivLane;
    @BindView(R.id.iv_lane_single_car)
    ImageView ivLaneSingleCar;

    @BindView(R.id.iv_adver)
    ImageView ivAdver;
    @BindView(R.id.tv_adver)
    TextView tvAdver;

    @BindView(R.id.rl_limit)
    RelativeLayout rlLimit;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    /**
     * Indexed by the color value chosen at the end of showWarmIcon: index 0 only for type 310001,
     * index 3 for every other type; the same index is also the level of tvWarn's background
     * drawable.
     */
    int[] warnColor = {R.color.tx_green, R.color.tx_yellow, R.color.tx_orange, R.color.tx_red};
    private Disposable disposableImg;//图文弹窗倒计时
    private Disposable disposableTimeShowView;//图文再次展示的定时器
    /**
     * Starts at 15 in setTime and drops by one on each one-second tick; the tick that brings it to
     * 0 hides the image panel.
     */
    private int timeUnit;//图文弹窗剩余秒数

    protected CarPresenter carPresenter;
    /**
     * Set true when an image message is shown and cleared only by the timer in setTimeShowView, so
     * between those two points showMsgText ignores every image URL.
     */
    Boolean isShowImg = false;//此逻辑为：进入导航后只出现一次图文弹框，3分钟后再次弹出
    Boolean isShowVideoImg = false;//是否在显示视频
    @BindView(R.id.iv_weather)
    ImageView ivWeather;


    /**
     * Indexed directly by the light color value from TrafficLightData, so that value must lie in
     * 0..3; the chosen entry colors the countdown text of the matching direction.
     */
    int[] trafficColor = {
            R.color.dark_blue,//无
            R.color.tx_traffic_light_green,//绿
            R.color.light_red,//红
            R.color.tx_traffic_light_yellow,//黄
    };


    /**
     * One flag per special warning type: true means its animation has not played since the last
     * resetViewWarnView. The matching setWarmIcon* case clears it when it plays the animation, and
     * showWarmIcon skips resetSpecialtWarn while it is false, so repeated updates of the same
     * warning keep the moved views where they are.
     */
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = true;

    Boolean is_APP_WARN_TYPE_AHEAD_AMBULANCE = true;
    Boolean is_APP_WARN_TYPE_AHEAD_POLICE_CAR = true;
    Boolean is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = true;
    Boolean is_APP_WARN_TYPE_BEHIND_CAR_CRASH = true;

    Boolean is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN = true;
    Boolean is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = true;

    /**
     * Cleared back to 0 by resetSpecialtWarn together with the matching view's translationY.
     */
    float translationYIvWarnAhead = 0;//正前方预警的Y方向平移距离
    float translationYIvWarnAheadRight = 0;//右前方预警的Y方向平移距离
    float translationYIvWarnAheadLeft = 0;//左前方预警的Y方向平移距离


    /**
     * Creates the presenter after the base views are set up; onGetEvent forwards to it, so an
     * event arriving before this point fails inside onGetEvent's try block and is only logged.
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        carPresenter = new CarPresenter(this, this);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        setTrafficLightLayout(30);
    }

    /**
     * Passes the event to the base class first, then to the presenter; any exception thrown by
     * updateViews is logged with its message and swallowed, so one bad event does not escape this
     * callback.
     */
    @Override
    public void onGetEvent(EventBean event) {
        super.onGetEvent(event);
        try {
            carPresenter.updateViews(event);
        }catch (Exception e){
            Logger.debug("longsq","updateViews消息：" + e.getMessage());
        }

    }

    /**
     * Each release is null-checked because the presenter, the video view or the timers may never
     * have been created before the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carPresenter!=null)
            carPresenter.destroy();
        if (videoAdver!=null)
        videoAdver.destroy();
        // The image countdown and the three-minute timer would otherwise outlive the screen.
        if (disposableImg != null)
            disposableImg.dispose();
        if (disposableTimeShowView != null)
            disposableTimeShowView.dispose();
    }

    /**
     * Shows the root and the light panel, then forwards the three per-direction colors and
     * countdowns. Only the first advice entry's Message is read; a null or empty advice array
     * gives an empty string.
     */
    @Override
    public void showTrafficlight(TrafficLightData trafficLight) {
        clRoot.setVisibility(View.VISIBLE);
        llTrafficLight.setVisibility(View.VISIBLE);
        String adviceLeft = "";
        if (trafficLight.advice != null && trafficLight.advice.length > 0) {
            adviceLeft = trafficLight.advice[0].Message;
        }
        setTrafficlight(adviceLeft, trafficLight.leftColor, trafficLight.leftTime, trafficLight.straightColor, trafficLight.straightTime,
                trafficLight.rightColor, trafficLight.rightTime);
    }

    /**
     * Hides both the light panel and the speed-advice panel that type 320001 in setWarmIconAhead
     * shows.
     */
    @Override
    public void resetTrafficlight() {
        llTrafficLight.setVisibility(View.GONE);
        llAdvice.setVisibility(View.GONE);
    }

    /**
     * Stores the type in curAppWarmType before drawing, because resetSpecialtWarn reads it to
     * decide whether the enlarged intersection may be switched back on. A type that
     * AppConfig.priorityWarn accepts always draws and turns the enlarged intersection off; any
     * other type draws only while isEnlarged is false, otherwise the whole warning container is
     * hidden. priority and duration are passed on to showWarmIcon unchanged.
     */
    @Override
    public void showWarm(int appWarmLevel, double appWarmDistance, int appWarmOrientation, int appWarmType, String appWarmVoice, int priority, int duration) {
        this.curAppWarmType = appWarmType;
        clRoot.setVisibility(View.VISIBLE);
        if (AppConfig.priorityWarn(appWarmType)) {
            mTencentCarNaviManager.setEnlargedIntersectionEnabled(false);//关闭路口放大
            // The traffic light panel offset is 90 when guided lanes are shown and 30 otherwise. 30
            // matches the value set in onFindViews.
            setTrafficLightLayout(isShowGuidedLane ? 90 : 30);//设置红绿灯位置
            showWarmIcon(appWarmLevel, appWarmDistance, appWarmOrientation, appWarmType, appWarmVoice, priority, duration);
        } else {
            if (isEnlarged)
                clWarn.setVisibility(View.GONE);
            else
                showWarmIcon(appWarmLevel, appWarmDistance, appWarmOrientation, appWarmType, appWarmVoice, priority, duration);
        }
    }


    /**
     * Clears both the current and the remembered type, so the next showCarAndLane or startVoice
     * for any type is not treated as a repeat, then redraws with orientation 0, which falls into
     * showWarmIcon's hiding branch; the empty voice string makes tvWarn invisible.
     */
    @Override
    public void resetWarm() {
        curAppWarmType = 0;
        // Level 1 is the same lane background that showCarAndLane sets; individual warning types
        // later switch it to level 2, 3, 5, 6, 7 or 8.
        ivLane.getBackground().setLevel(1);//屏蔽默认隐藏道路
        oldAppWarmType = 0;
        showWarmIcon(0, 0, 0, 0, "", 0, 0);
    }

    /**
     * Last type and orientation recorded by showCarAndLane; startVoice reads them but never writes
     * them. A 0 in either means nothing is recorded, so a zero type or zero orientation is never
     * treated as a repeat.
     */
    private int oldAppWarmType = 0;
    private int oldOrientation = 0;
    /**
     * Example: a call with orientation 11 and type 10601 followed by the same pair returns early
     * the second time, while orientation 12 with type 10601 goes through. A call that is not a
     * repeat records the pair, sets the lane background to level 1 and resets the single-car
     * group.
     */
    @Override
    public void showCarAndLane(int appWarmOrientation, int appWarnType) {
        //同一方位同一预警不重复处理
        if (oldAppWarmType != 0 && oldAppWarmType == appWarnType) {
            if (oldOrientation != 0 && oldOrientation == appWarmOrientation) {
                return;
            }
        }
        // The pair is recorded before the views change, so if startVoice is called afterwards with
        // the same pair it returns without speaking.
        oldAppWarmType = appWarnType;
        oldOrientation = appWarmOrientation;

        ivLane.getBackground().setLevel(1);//屏蔽默认隐藏道路
        CarAnimationUtils.txRestartAnimator(rLLaneSingleCar);//重置为0,0
    }

    /**
     * Shows one interactive message: a video takes precedence when vdoUrl is non-empty and no
     * video is playing; otherwise an image with its caption is shown if imgUrl is non-empty, no
     * image has been shown in the current cycle and the video view is gone. Nothing is shown while
     * the enlarged intersection is up or while a warning other than 320001 is current.
     */
    @Override
    public void showMsgText(Boolean isSpeak,String imgUrl, String imgText, String vdoUrl) {
        Logger.debug("longsq", "showMsgText消息：" + "support: " + isSpeak + " imgUrl: " + imgUrl + " text:" + imgText + " vdoUrl:" + vdoUrl);
        // curVideo is set to 120 even when the method returns early below for the enlarged
        // intersection.
        curVideo = 120;
        clRoot.setVisibility(View.VISIBLE);
        Logger.debug("longsq", "showMsgText消息：是否存在路口放大isEnlarged:" + isEnlarged);
        if (isEnlarged) {//主动互动跟路口放大同时显示逻辑
            return;
        }

        Logger.debug("longsq", "showMsgText消息：是否存在预警:" + (curAppWarmType == 0 || curAppWarmType == 320001));
        // 320001 counts as no warning here, so the speed-advice panel and a message can be visible
        // at the same time.
        if (curAppWarmType == 0 ||curAppWarmType == 320001) {//无预警状态、
            Logger.debug("longsq", "showMsgText消息：视频:" + !TextUtils.isEmpty(vdoUrl) + "    " + !videoAdver.getIsShowVideo());
            Logger.debug("longsq", "showMsgText消息：图文:" + !TextUtils.isEmpty(imgUrl) + "    " + !isShowImg + "    " + (videoAdver.getVisibility() == View.GONE));
            // A video already playing blocks a second one, and the image panel is hidden whenever
            // a video starts.
            if (!TextUtils.isEmpty(vdoUrl) && !videoAdver.getIsShowVideo()) {
                videoAdver.setVisibility(View.VISIBLE);
                videoAdver.showVideoView(vdoUrl, this);
                rlAdver.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(imgUrl) && !isShowImg && videoAdver.getVisibility() == View.GONE) {//图文
                // Set first, so any call during the following 15-second countdown and 180-second
                // lockout skips this image branch.
                isShowImg = true;
                videoAdver.setVisibility(View.GONE);
                rlAdver.setVisibility(View.VISIBLE);
                tvAdver.setText(imgText);
                LoadOption loadOption = new LoadOption();
                loadOption.setRoundRadius(DisplayUtil.dip2px(this, 10));
                DevRing.imageManager().loadNet(imgUrl, ivAdver, loadOption);
                // The caption is spoken only when isSpeak is true; unlike startVoice, this path
                // does not check the TheApp.PF voice setting.
                setTime();//设置弹框消失时间
                if (isSpeak)
                TtsHelper.getInstance().readSpeechText(imgText, true, this);
            }
        }
    }

    /**
     * Runs a one-second interval that counts timeUnit down from 15; the 15th tick, about 15 s
     * after the call, brings it to 0 and calls hideImgDialog. Any earlier countdown is disposed
     * first, so a new image restarts from 15 instead of two counters running at once.
     */
    private void setTime() {
        timeUnit = 15;
        if (disposableImg != null)
            disposableImg.dispose();
        disposableImg = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        timeUnit--;
                        RingLog.i("图片弹窗5秒定时器：" + timeUnit);
                        if (timeUnit <= 0)
                            hideImgDialog();
                    }
                });
    }

    /**
     * Stops the countdown, hides the image panel and starts the 180-second lockout; being public,
     * it also starts the lockout when called from outside the countdown. Calling it twice restarts
     * the lockout from 180 s because setTimeShowView disposes the previous timer.
     */
    public void hideImgDialog() {
        if (disposableImg != null) {
            disposableImg.dispose();
        }
        rlAdver.setVisibility(View.GONE);
        //设置3分钟后再展示图文
        setTimeShowView();
    }

    /**
     * Single-shot timer that clears isShowImg after 180 s so the next showMsgText may show an
     * image again. Worked case: image shown at t = 0, hidden at t = 15 s, eligible again at t =
     * 195 s.
     */
    private void setTimeShowView() {
        //设置3分钟后再展示图文
        if (disposableTimeShowView != null)
            disposableTimeShowView.dispose();
        disposableTimeShowView = Observable.timer(180, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe(aLong -> {
                    isShowImg = false;
                    RingLog.i("设置关闭弹窗后：3分钟再次显示视频：");
                });
    }


    /**
     * Hides only the image panel; the video view and the lockout timer are left running, so
     * isShowImg still blocks images until that timer fires.
     */
    @Override
    public void resetMsgText() {
        curVideo = 0;
        rlAdver.setVisibility(View.GONE);
    }

    /**
     * Speaks appWarmVoice only when the TheApp.PF voice setting is on and the pair differs from
     * the one last recorded by showCarAndLane; this method reads oldAppWarmType and oldOrientation
     * but never updates them.
     */
    @Override
    public void startVoice(int appWarmOrientation, int appWarnType, String appWarmVoice) {
        //同一方位同一预警不重复播报
        if (oldAppWarmType != 0 && oldAppWarmType == appWarnType) {
            if (oldOrientation != 0 && oldOrientation == appWarmOrientation) {
                return;
            }
        }
        if (TheApp.PF.getIsVoice())// 语音是否开启
            TtsHelper.getInstance().readSpeechText(appWarmVoice, true, this);

    }

    //展示-预警信息
    private void showWarmIcon(int appWarmLevel, double appWarmDistance, int appWarmOrientation, int appWarmType, String appWarmVoice, int priority, int duration) {
        // warmType, the result of NaviWarnHelp.setHighSpeedAppWarmType, drives every icon choice
        // below, while appWarmType is kept only to detect whether the mapping changed the type.
        int warmType = NaviWarnHelp.setHighSpeedAppWarmType(appWarmType);
        //重置特殊预警动画是否播放过
        if (warmType == 10805) {
            // Each of the 17 special types resets only while its own flag is true. Trace for 10805
            // sent twice: on the first call the flag is true, the reset rearms all flags, and
            // setWarmIconAheadRight plays the slide and clears the flag; on the second call the
            // flag is false, no reset runs, so the moved views stay put and the slide is not
            // replayed.
            if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT)
                resetSpecialtWarn();
        } else if (warmType == 10806) {
            if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO)
                resetSpecialtWarn();
        } else if (warmType == 10807) {
            if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT)
                resetSpecialtWarn();
        } else if (warmType == 11801) {
            if (is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR)
                resetSpecialtWarn();
        } else if (warmType == 70102) {
            if (is_APP_WARN_TYPE_AHEAD_AMBULANCE)
                resetSpecialtWarn();
        } else if (warmType == 50102) {
            if (is_APP_WARN_TYPE_AHEAD_POLICE_CAR)
                resetSpecialtWarn();
        } else if (warmType == 190102) {
            if (is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK)
                resetSpecialtWarn();
        } else if (warmType == 12502) {
            if (is_APP_WARN_TYPE_BEHIND_CAR_CRASH)
                resetSpecialtWarn();
        } else if (warmType == 10601) {
            if (is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE)
                resetSpecialtWarn();
        } else if (warmType == 340001) {
            if (is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT)
                resetSpecialtWarn();
        } else if (warmType == 350001) {
            if (is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT)
                resetSpecialtWarn();
        } else if (warmType == 360001) {
            if (is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT)
                resetSpecialtWarn();
        } else if (warmType == 370001) {
            if (is_APP_WARN_TYPE_AHEAD_NO_TURN)
                resetSpecialtWarn();
        } else if (warmType == 13105) {
            if (is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED)
                resetSpecialtWarn();
        } else if (warmType == 13205) {
            if (is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED)
                resetSpecialtWarn();
        } else if (warmType == 13107) {
            if (is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED)
                resetSpecialtWarn();
        } else if (warmType == 13207) {
            if (is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED)
                resetSpecialtWarn();
        } else {
            // Every non-special type resets on every call, which undoes sizes, hidden extras and
            // the ahead-image swap left behind by the previous type.
            resetSpecialtWarn();
        }


        // Index into warnColor; it stays 0 unless the text step at the end of this method changes
        // it.
        int color = 0;
        // Orientation codes 10 to 15 each route to one of the six icon sets, 16 and 17 share
        // identical handling, and any other value, including the 0 sent by resetWarm, falls into
        // the hiding branch.
        if (appWarmOrientation == 10) {//右前方
            setWarmIconAheadRight(appWarmLevel, warmType);
            // When the mapping changed the type, the lane background goes to level 7, the same
            // rule every branch from 10 to 15 applies.
            if (appWarmType != warmType) {//转化了预警则不显示道路
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
            }
        } else if (appWarmOrientation == 11) {//正前方
            setWarmIconAhead(appWarmLevel, appWarmDistance, warmType);
            if (appWarmType != warmType) { //转化了预警
                switch (appWarmType) {
                    case 450001:
                    case 470001:
                    case 550001:
                    case 560001:
                        ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
                        break;
                    default:
                        ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
                        break;
                }
            }
        } else if (appWarmOrientation == 12) {//左前方
            setWarmIconAheadLeft(appWarmLevel, warmType);
            if (appWarmType != warmType) { //转化了预警
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
            }
        } else if (appWarmOrientation == 13) {//右后方
            setWarmIconBehindRight(appWarmLevel, warmType);
            if (appWarmType != warmType) { //转化了预警
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
            }
        } else if (appWarmOrientation == 14) {//正后方
            setWarmIconBehind(appWarmLevel, warmType);
            if (appWarmType != warmType) { //转化了预警
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
            }
        } else if (appWarmOrientation == 15) {//左后方
            setWarmIconBehindLeft(appWarmLevel, warmType);
            if (appWarmType != warmType) { //转化了预警
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
            }
        } else if (appWarmOrientation == 16) {
            // Shows only the ahead icon at the warmType level and hides every shadow and frame,
            // with no per-type adjustments after it.
            clWarn.setVisibility(View.VISIBLE);
            ivWarnRight.setVisibility(View.GONE);
            ivWarnAhead.setVisibility(View.VISIBLE);
            ivWarnLeft.setVisibility(View.GONE);
            ivWarnBehindRight.setVisibility(View.GONE);
            ivWarnBehind.setVisibility(View.GONE);
            ivWarnBehindLeft.setVisibility(View.GONE);
            ivWarnAhead.setImageLevel(warmType);

            ivShadowRight.setVisibility(View.GONE);
            ivShadowAhead.setVisibility(View.GONE);
            ivShadowLeft.setVisibility(View.GONE);
            ivShadowBehindRight.setVisibility(View.GONE);
            ivShadowBehind.setVisibility(View.GONE);
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(appWarmLevel);

            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehind.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
        } else if (appWarmOrientation == 17) {
            clWarn.setVisibility(View.VISIBLE);
            ivWarnRight.setVisibility(View.GONE);
            ivWarnAhead.setVisibility(View.VISIBLE);
            ivWarnLeft.setVisibility(View.GONE);
            ivWarnBehindRight.setVisibility(View.GONE);
            ivWarnBehind.setVisibility(View.GONE);
            ivWarnBehindLeft.setVisibility(View.GONE);
            ivWarnAhead.setImageLevel(warmType);

            ivShadowRight.setVisibility(View.GONE);
            ivShadowAhead.setVisibility(View.GONE);
            ivShadowLeft.setVisibility(View.GONE);
            ivShadowBehindRight.setVisibility(View.GONE);
            ivShadowBehind.setVisibility(View.GONE);
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(appWarmLevel);

            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehind.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
        } else {
            // Fallback: hides the warning container and the icon and shadow views, then resets
            // again so extras and flags are cleared even when the chain at the top skipped the
            // reset.
            clWarn.setVisibility(View.GONE);
            ivWarnRight.setVisibility(View.GONE);
            ivWarnAhead.setVisibility(View.GONE);
            ivWarnLeft.setVisibility(View.GONE);
            ivWarnBehindRight.setVisibility(View.GONE);
            ivWarnBehind.setVisibility(View.GONE);
            ivWarnBehindLeft.setVisibility(View.GONE);

            ivShadowRight.setVisibility(View.GONE);
            ivShadowAhead.setVisibility(View.GONE);
            ivShadowLeft.setVisibility(View.GONE);
            ivShadowBehindRight.setVisibility(View.GONE);
            ivShadowBehind.setVisibility(View.GONE);
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(appWarmLevel);

            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
            //取消特殊预警
            resetSpecialtWarn();
        }

        //文字内容
        if (!TextUtils.isEmpty(appWarmVoice)) {
            // Only a non-empty voice string shows tvWarn. Any type other than 310001 selects index
            // 3 (tx_red) for both the text color and the background level, while 310001 keeps
            // index 0 (tx_green).
            tvWarn.setVisibility(View.VISIBLE);
            tvWarn.setText(appWarmVoice);
            //颜色值
            if (warmType != 310001)
                color = 3;
            tvWarn.setTextColor(TheApp.getAppResources().getColor(warnColor[color]));
            tvWarn.getBackground().setLevel(color);
        } else {
            // INVISIBLE rather than GONE keeps tvWarn's space in the layout, so the views around
            // it do not shift when the text disappears.
            tvWarn.setVisibility(View.INVISIBLE);
        }


    }

    //右前方预警
    private void setWarmIconAheadRight(int appWarmLevel, int warmType) {
        // Makes the ahead-right icon, its shadow (fixed at level 3 whatever appWarmLevel is) and
        // its frame visible and hides the other five sets; the switch then adjusts per type. The
        // type code becomes the icon's drawable level, so the level-list resource needs an entry
        // covering each code used.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.VISIBLE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnRight.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.VISIBLE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehind.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowRight.getDrawable().setLevel(3);//默认三级阴影

        flWarnRight.setVisibility(View.VISIBLE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);
        switch (warmType) {
            case 20103:
                ivWarnRightMore.setVisibility(View.VISIBLE);
                break;
            case 30101:
                ivShadowRight.getDrawable().setLevel(3);
                break;
            // 10805 hides the shadow, sets lane level 3 and widens icon and frame to 125x48 dp;
            // the first time since the last reset it moves the car group by (68, -10) and the
            // right frame by (80, 0).
            case 10805:
                ivShadowRight.setVisibility(View.GONE);
                ivLane.getBackground().setLevel(3);
                ivWarnRight.setImageLevel(warmType);
                ivWarnRight.setVisibility(View.VISIBLE);
                setViewSizeWH(flWarnRight, 125, 48);
                setViewSizeWH(ivWarnRight, 125, 48);
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT) {//播放动画
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = false;//第一次默认播放完动画，告诉 已经播放过了
                    CarAnimationUtils.txMoveCarToAnimation(this, rLLaneSingleCar, 68, -10);
                    CarAnimationUtils.txMoveXY(this, flWarnRight, 80, 0);//右移动画

                }
                break;
            // 10806 draws both sides at once, the right icon at level 10805 and the left icon at
            // level 10807, each 125x48 dp, and the first time plays the car move plus both frame
            // slides. The left views are made visible again here after the common block above hid
            // them.
            case 10806:
                ivShadowRight.setVisibility(View.GONE);
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO) {//播放动画
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = false;//第一次默认播放完动画，告诉 已经播放过了
                    CarAnimationUtils.txMoveCarToAnimation(this, rLLaneSingleCar, 68, -10);
                    CarAnimationUtils.txMoveXY(this, flWarnRight, 80, 0);//右移动画
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, -80, 20);//左移动画
                }

                ivLane.getBackground().setLevel(3);
                ivWarnRight.setImageLevel(10805);
                flWarnRight.setVisibility(View.VISIBLE);
                ivWarnRight.setVisibility(View.VISIBLE);
                setViewSizeWH(flWarnRight, 125, 48);
                setViewSizeWH(ivWarnRight, 125, 48);

                ivWarnLeft.setImageLevel(10807);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                setViewSizeWH(flWarnLeft, 125, 48);
                setViewSizeWH(ivWarnLeft, 125, 48);
                break;
            // 13105 and 13205 share a small label under the right icon, with the text chosen by
            // type, set lane level 7, and nudge the right frame by (-6, 10) and the label by (0,
            // 10) while their flags are set.
            case 13105://右前方车异常停车
            case 13205://右前方车异常慢行
                if (warmType == 13205)
                    tvWarnAheadRightSmall.setText("异常慢行");
                else
                    tvWarnAheadRightSmall.setText("异常停车");
                ivShadowAhead.getDrawable().setLevel(3);
                ivLane.getBackground().setLevel(7);//屏蔽默认隐藏道路
                tvWarnAheadRightSmall.setVisibility(View.VISIBLE);
                if (is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnRight, -6, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadRightSmall, 0, 10);
                }
                if (is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnRight, -6, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadRightSmall, 0, 10);
                }
                break;
            default:
                break;
        }
    }

    //正前方预警
    private void setWarmIconAhead(int appWarmLevel, double appWarmDistance, int warmType) {
        // Same visibility pattern for the ahead set. appWarmDistance is read only by the limit,
        // distance and speed-advice cases, where it carries the value shown on screen.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.VISIBLE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnAhead.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.VISIBLE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehind.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowAhead.getDrawable().setLevel(3);//默认三级阴影

        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.VISIBLE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);

        // These types, like 120101 below, keep the default ahead icon with no further change.
        switch (warmType) {
            case 20101:
            case 130101:
            case 40101:
                break;
            case 22301:
            case 32301:
            case 12201:
            case 12101:
                // These four replace the ahead icon, shadow and frame with the no-lane icon at the
                // fixed level 3.
                ivWarnNoLane.getDrawable().setLevel(3);
                ivWarnNoLane.setVisibility(View.VISIBLE);
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                break;
            case 120101:
                break;
            case 30101:
                ivShadowAhead.getDrawable().setLevel(3);
                break;
            case 210101:
            case 200101:
            case 110001:
            case 440001:
                // Here the no-lane icon's level is the type code itself, unlike the fixed level 3
                // used above.
                ivWarnNoLane.getDrawable().setLevel(warmType);
                ivWarnNoLane.setVisibility(View.VISIBLE);
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                break;
            case 10107:
                // Swaps the ahead icon's resource and size; resetSpecialtWarn restores
                // tx_level_list_warn2 and 80x80 dp, and since 10107 is not one of the special
                // types, that reset runs before every later warning.
                setViewSizeWH(ivWarnAhead, 80, 80);
                ivWarnAhead.setImageResource(R.drawable.tx_level_warn_car_crash2);
                ivWarnAhead.getDrawable().setLevel(3);
                break;
            case 10201:
            case 40201:
                ivShadowAhead.getDrawable().setLevel(3);
                tvWarnAheadSmall.setText("紧急制动");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 10401:
            case 40401:
                ivShadowAhead.getDrawable().setLevel(3);
                tvWarnAheadSmall.setText("车辆失控");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 250101:
            case 260101:
            case 60101:
            case 90101:
            case 100101:
            case 300001:
            case 430001:
            case 340001:
            case 350001:
            case 360001:
            case 370001:
            case 380001:
            case 390001:
            case 400001:
            case 410001:
            case 420001:
            case 730001:
                // Every type in this group replaces the ahead set with the limit panel, whose
                // background level is the type code and whose text is hidden. 340001 to 370001
                // also set lane level 3 and shift the car group by (45, 0) once per reset; 730001
                // sets lane level 7.
                if (warmType == 340001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = false;
                        CarAnimationUtils.txMoveXY2(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warmType == 350001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = false;
                        CarAnimationUtils.txMoveXY2(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warmType == 360001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT) {
                        is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = false;
                        CarAnimationUtils.txMoveXY2(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warmType == 370001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN = false;
                        CarAnimationUtils.txMoveXY2(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warmType == 730001) {
                    ivLane.getBackground().setLevel(7);
                }
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.GONE);
                rlLimit.getBackground().setLevel(warmType);
                break;
            case 11601:
                ivShadowAhead.setVisibility(View.GONE);
                setViewSizeWH(flWarnAhead, 128, 40);
                setViewSizeWH(ivWarnAhead, 128, 40);
                break;
            case 220101:
            case 310001:
            case 330001: {
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.VISIBLE);
                rlLimit.getBackground().setLevel(warmType);
                // The value is rounded to an int: 29.6 gives 30. For 330001 the text becomes 30t,
                // with the digits bold at 21 sp and the t bold at 15 sp through spans; 220101 and
                // 310001 show 30 bold at 21 sp through the TextView's own typeface and size.
                int limitValue = (int) Math.round(appWarmDistance);
                if (warmType == 330001) {
                    String max = limitValue + "t";
                    // The first t in the string is the appended suffix, because the rounded number
                    // never contains that letter.
                    int tIndex = max.indexOf("t");
                    SpannableString spannableString = new SpannableString(max);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, tIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), tIndex, max.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), tIndex, max.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLimit.setText(spannableString);
                } else {
                    // The typeface and size set here stay on tvLimit for later warnings; 230101
                    // and 240101 set their own, and 330001 relies on spans that override them.
                    tvLimit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                    tvLimit.setText(String.valueOf(limitValue));
                }
                break;
            }
            case 230101:
            case 240101: {
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.VISIBLE);
                tvLimit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rlLimit.getBackground().setLevel(warmType);
                if (warmType == 230101)
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                else
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // DecimalFormat keeps one decimal with half-even rounding: 4.0 gives 4.0, which
                // ends in 0 and is shown as 4m; 4.5 gives 4.5m; 4.96 gives 5.0 and is shown as the
                // rounded 5m. 230101 uses 18 sp and 240101 uses 16 sp.
                String limit = new DecimalFormat("######0.0").format(appWarmDistance);
                if (limit.endsWith("0"))
                    tvLimit.setText((int) Math.round(appWarmDistance) + "m");
                else
                    tvLimit.setText(limit + "m");
                break;
            }
            case 11801:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);

                // 11801 hides the ahead set and instead shows the turn icon plus the left icon and
                // frame at level 11801, sized 125x105 dp, with lane level 2. The first time since
                // a reset the left frame slides by (-40, 10) while the car group and the turn icon
                // both move by (68, -10).
                ivWarnTurn.setVisibility(View.VISIBLE);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                ivLane.getBackground().setLevel(2);
                ivWarnLeft.setImageLevel(warmType);
                setViewSizeWH(flWarnLeft, 125, 105);
                setViewSizeWH(ivWarnLeft, 125, 105);


                if (is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR) {//播放动画
                    is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = false;//第一次默认播放完动画，告诉 已经播放过了
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, -40, 10);//左移动画
                    CarAnimationUtils.txMoveCarToAnimation(this, rLLaneSingleCar, 68, -10);
                    CarAnimationUtils.txMoveXY(this, ivWarnTurn, 68, -10);
                }
                break;
            case 10301:
                ivShadowAhead.getDrawable().setLevel(3);
                tvWarnAheadSmall.setText("异常停车");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 11901:
                ivShadowAhead.getDrawable().setLevel(3);
                tvWarnAheadSmall.setText("异常慢行");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 320001: {
                clWarn.setVisibility(View.GONE);
                llAdvice.setVisibility(View.VISIBLE);
                // For a rounded 60 the string is 60 km/h|建议车速, so whiteSpace = 2 and verticalLine
                // = 7. Replacing the bar with a newline keeps the length, so the indices still fit
                // strr: [0, 2) is the number at 32 sp bold, [2, 7) is the unit at 15 sp, and [7,
                // end) is the newline and label at 18 sp, all centered. The warning container is
                // hidden and the advice panel shown instead.
                String str = (int) Math.round(appWarmDistance) + " km/h|建议车速";
                int whiteSpace = str.indexOf(" ");
                int verticalLine = str.lastIndexOf("|");
                String strr = str.replace("|", "\n");
                SpannableString spannableString = new SpannableString(strr);
                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, whiteSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(32, true), 0, whiteSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#32405D")), 0, whiteSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, whiteSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), whiteSpace, verticalLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), whiteSpace, verticalLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2C2C2E")), whiteSpace, verticalLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), whiteSpace, verticalLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), verticalLine, strr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), verticalLine, strr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E454F")), verticalLine, strr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), verticalLine, strr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvAdvice.setText(spannableString);
                break;
            }
            case 10601: {
                // 10601 shows the extra right icon and lane level 6, and once per reset slides the
                // car group and the ahead frame left by 45 and the extra icon left by 30.
                ivWarnRightMore.setVisibility(View.VISIBLE);
                ivShadowAhead.getDrawable().setLevel(3);
                ivLane.getBackground().setLevel(6);
                if (is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE) {
                    is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = false;
                    CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, -45, 0);
                    CarAnimationUtils.txMoveXY(this, ivWarnRightMore, -30, 0);
                    CarAnimationUtils.txMoveXY(this, flWarnAhead, -45, 10);
                }
                break;
            }
            case 150101:
                // Replaces the ahead frame and shadow with the multi-car icon while the ahead icon
                // itself stays visible.
                ivShadowAhead.getDrawable().setLevel(3);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                ivWarnCarMore.setVisibility(View.VISIBLE);
                break;
            case 170001:
            case 570001:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                // Lane level 5, overwritten with 8 for 570001; the ahead set is hidden for both
                // types.
                ivLane.getBackground().setLevel(5);
                if (warmType == 570001) {
                    ivLane.getBackground().setLevel(8);
                }
                break;
            case 180001:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                // Shows the weather icon in place of the ahead set; resetSpecialtWarn hides it
                // again on the next reset.
                ivWeather.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    //左前方预警
    private void setWarmIconAheadLeft(int appWarmLevel, int warmType) {
        // Mirror of setWarmIconAheadRight for the left side, again with the shadow fixed at level
        // 3.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.VISIBLE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnLeft.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.VISIBLE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehind.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowLeft.getDrawable().setLevel(3);//默认三级阴影

        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.VISIBLE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);

        switch (warmType) {
            case 20105:
                ivWarnLeftMore.setVisibility(View.VISIBLE);
                break;
            case 30101:
                ivShadowLeft.getDrawable().setLevel(3);
                break;
            // 10807 mirrors 10805: shadow hidden, lane level 3, 125x48 dp, and once per reset the
            // car group moves by (68, -10) and the left frame by (-80, 20).
            case 10807:
                ivShadowLeft.setVisibility(View.GONE);
                ivLane.getBackground().setLevel(3);
                ivWarnLeft.setImageLevel(warmType);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                setViewSizeWH(flWarnLeft, 125, 48);
                setViewSizeWH(ivWarnLeft, 125, 48);
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT) {//播放动画
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = false;//第一次默认播放完动画，告诉 已经播放过了
                    CarAnimationUtils.txMoveCarToAnimation(this, rLLaneSingleCar, 68, -10);
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, -80, 20);//左移动画
                }
                break;
            case 13107://左前方车异常停车
            case 13207://左前方车异常慢行
                // 13107 and 13207 put their label under the left icon, set lane level 7, and nudge
                // the left frame by (6, 10) and the label by (0, 10) under the left-side flags.
                if (warmType == 13207)
                    tvWarnAheadLeftSmall.setText("异常慢行");
                else
                    tvWarnAheadLeftSmall.setText("异常停车");
                ivShadowAhead.getDrawable().setLevel(3);
                ivLane.getBackground().setLevel(7);
                tvWarnAheadLeftSmall.setVisibility(View.VISIBLE);
                if (is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 6, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadLeftSmall, 0, 10);
                }
                if (is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 6, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadLeftSmall, 0, 10);
                }
                break;
            default:
                break;
        }
    }

    //右后方预警
    private void setWarmIconBehindRight(int appWarmLevel, int warmType) {
        // Unlike the ahead sets, the rear-right shadow's drawable level follows appWarmLevel,
        // except that type 11406 forces it to level 3.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.VISIBLE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.VISIBLE);
        ivShadowBehind.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowBehindRight.getDrawable().setLevel(appWarmLevel);

        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.VISIBLE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);

        if (warmType == 11406) {
            ivShadowBehindRight.getDrawable().setLevel(3);
        }
    }

    //正后方预警
    private void setWarmIconBehind(int appWarmLevel, int warmType) {
        // The rear shadow level follows appWarmLevel. Each of the four special rear types runs
        // txMoveCarToTopAnimation once per reset, and 12502 also nudges the rear frame by (3, -5).
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.VISIBLE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnBehind.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehind.setVisibility(View.VISIBLE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowBehind.getDrawable().setLevel(appWarmLevel);

        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.VISIBLE);
        flWarnbehindLeft.setVisibility(View.GONE);

        switch (warmType) {
            case 70102:
                if (is_APP_WARN_TYPE_AHEAD_AMBULANCE) {
                    is_APP_WARN_TYPE_AHEAD_AMBULANCE = false;
                    CarAnimationUtils.txMoveCarToTopAnimation(this, rLLaneSingleCar);
                }
                break;
            case 50102:
                if (is_APP_WARN_TYPE_AHEAD_POLICE_CAR) {
                    is_APP_WARN_TYPE_AHEAD_POLICE_CAR = false;
                    CarAnimationUtils.txMoveCarToTopAnimation(this, rLLaneSingleCar);
                }
                break;
            case 190102:
                if (is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK) {
                    is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = false;
                    CarAnimationUtils.txMoveCarToTopAnimation(this, rLLaneSingleCar);
                }
                break;
            case 12502:
                if (is_APP_WARN_TYPE_BEHIND_CAR_CRASH) {
                    is_APP_WARN_TYPE_BEHIND_CAR_CRASH = false;
                    CarAnimationUtils.txMoveCarToTopAnimation(this, rLLaneSingleCar);
                    CarAnimationUtils.txMoveXY(this, flWarnbehind, 3, -5);//动画
                }
                break;
            default:
                break;
        }
    }

    //左后方预警
    private void setWarmIconBehindLeft(int appWarmLevel, int warmType) {
        // Rear-left set: the shadow level comes from appWarmLevel and is overridden to 3 for type
        // 11408.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.VISIBLE);
        ivWarnBehindLeft.setImageLevel(warmType);

        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehind.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.VISIBLE);
        ivShadowBehindRLeft.getDrawable().setLevel(appWarmLevel);

        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.VISIBLE);


        if (warmType == 11408) {
            ivShadowBehindRLeft.getDrawable().setLevel(3);
        }
    }

    //重置四个方位车辆预警动画
    private void resetSpecialtWarn() {
        // Left off while a priority warning, which showWarm switched it off for, is current.
        mTencentCarNaviManager.setEnlargedIntersectionEnabled(!AppConfig.priorityWarn(curAppWarmType));//开启路口放大
        // Restores the default ahead drawable that type 10107 replaces and hides every extra view
        // the type cases can show, so the next warning starts from the plain layout.
        ivWarnAhead.setImageResource(R.drawable.tx_level_list_warn2);
        llAdvice.setVisibility(View.GONE);
        ivWarnTurn.setVisibility(View.GONE);
        rlLimit.setVisibility(View.GONE);
        ivWeather.setVisibility(View.GONE);
        ivWarnRightMore.setVisibility(View.GONE);
        ivWarnLeftMore.setVisibility(View.GONE);
        tvWarnAheadSmall.setVisibility(View.GONE);
        tvWarnAheadRightSmall.setVisibility(View.GONE);
        tvWarnAheadLeftSmall.setVisibility(View.GONE);
        ivWarnNoLane.setVisibility(View.GONE);
        ivWarnCarMore.setVisibility(View.GONE);
        //右前方预警默认大小
        setViewSizeWH(ivWarnRight, 80, 80);

        // Default sizes are 80x80 dp for the three ahead sets and 100x100 dp for the rear side
        // frames; the special cases enlarge some of them to 125x48, 125x105 or 128x40 dp.
        setViewSizeWH(flWarnRight, 80, 80);

        //正前方预警默认大小
        setViewSizeWH(ivWarnAhead, 80, 80);
        setViewSizeWH(flWarnAhead, 80, 80);

        //左前方预警默认大小
        setViewSizeWH(ivWarnLeft, 80, 80);

        setViewSizeWH(flWarnLeft, 80, 80);


        //后方右后方预警默认大小
        setViewSizeWH(ivWarnBehindRight, 100, 100);
        setViewSizeWH(flWarnbehindRight, 100, 100);

        //后方左后方预警默认大小
        setViewSizeWH(ivWarnBehindLeft, 100, 100);
        setViewSizeWH(flWarnbehindLeft, 100, 100);
        setViewSizeWH(ivWarnBehindLeft, 90, 90);

        // Each view's translationY is reset only when its tracking field is non-zero, so an offset
        // applied without updating the field is not cleared here.
        if (translationYIvWarnAheadRight != 0) {//重置右前方预警的平移效果
            ivWarnRight.setTranslationY(0);
            translationYIvWarnAheadRight = 0;
        }
        if (translationYIvWarnAheadLeft != 0) {//重置左前方预警的平移效果
            ivWarnLeft.setTranslationY(0);
            translationYIvWarnAheadLeft = 0;
        }
        if (translationYIvWarnAhead != 0) {//重置正前方预警的平移效果
            ivWarnAhead.setTranslationY(0);
            translationYIvWarnAhead = 0;
        }

        resetViewWarnView();
    }

    //重置预警特殊动画
    private void resetViewWarnView() {
        // Resets the animated ahead frames, the turn icon, the extra right icon and the rear frame
        // through CarAnimationUtils, then rearms all 17 animation flags so the next special
        // warning plays its animation again.
        CarAnimationUtils.txRestartAnimator(flWarnRight);
        CarAnimationUtils.txRestartAnimator(flWarnAhead);
        CarAnimationUtils.txRestartAnimator(flWarnLeft);
        CarAnimationUtils.txRestartAnimator(ivWarnTurn);
        CarAnimationUtils.txRestartAnimator(ivWarnRightMore);
        CarAnimationUtils.txRestartAnimator(flWarnbehind);

        //重置动画标识符，默认要播放动画，true 播放，false 反之
        is_APP_WARN_TYPE_AHEAD_POLICE_CAR = true;
        is_APP_WARN_TYPE_AHEAD_AMBULANCE = true;
        is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = true;
        is_APP_WARN_TYPE_BEHIND_CAR_CRASH = true;

        is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = true;
        is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN = true;
        is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = true;
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = true;
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = true;
        is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = true;
    }

    //设置红绿灯
    private void setTrafficlight(String advice, int leftLightColor, long leftLightTime, int straightColor, long straightTime, int rightColor, long rightTime) {
        // Formats countdowns to at least two digits: 7 becomes 07 and 123 stays 123; a negative
        // time or the value 0xFF shows "--". Each color value is both the light icon's drawable
        // level and the index into trafficColor, so it must lie in 0..3 or the array lookup
        // throws.
        DecimalFormat format = new DecimalFormat("00");

        //左转灯
        ivLeft.getDrawable().setLevel(leftLightColor);
        String leftTime = leftLightTime >= 0 && leftLightTime != 0xFF ? format.format(leftLightTime) : "--";
        tvLeft.setText(leftTime);
        tvLeft.setTextColor(ContextCompat.getColor(this, trafficColor[leftLightColor]));

        //直行灯
        ivStraight.getDrawable().setLevel(straightColor);
        String straightTempTime = straightTime >= 0 && straightTime != 0xFF ? format.format(straightTime) : "--";
        tvStraight.setText(straightTempTime);
        tvStraight.setTextColor(ContextCompat.getColor(this, trafficColor[straightColor]));

        //右转灯
        ivRight.getDrawable().setLevel(rightColor);
        String rightTempTime = rightTime >= 0 && rightTime != 0xFF ? format.format(rightTime) : "--";
        tvRight.setText(rightTempTime);
        tvRight.setTextColor(ContextCompat.getColor(this, trafficColor[rightColor]));
    }

    //重置控件宽高
    private void setViewSizeWH(View v, float widthDp, float heightDp) {
        // Converts dp to pixels with DisplayUtil.dip2px and writes both dimensions back through
        // setLayoutParams, which requests a new layout. The view must already have layout params,
        // as views bound from an inflated layout do, or lp is null.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = DisplayUtil.dip2px(this, widthDp);
        lp.height = DisplayUtil.dip2px(this, heightDp);
        v.setLayoutParams(lp);
    }


    @Override
    public void showMoveLane(Boolean left) {

    }
}
