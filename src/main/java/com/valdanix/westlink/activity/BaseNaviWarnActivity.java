/*
 * Turns CarPresenter callbacks into the on-screen driving-warning layer. The presenter is created
 * in onInitViews and receives every EventBean in onGetEvent; it calls back through CarContractView
 * methods such as showWarm, showTrafficlight, showMsgText and startVoice. showWarm passes through
 * showWarmIcon, which maps the warning type, decides whether to reset the special-warning views,
 * then dispatches on position to one of six direction helpers. Those helpers toggle icons, frames
 * and shadows, and play animations that run once, each guarded by a Boolean flag until the next
 * reset. Shared state includes curAppWarmType, the last type and orientation used to suppress
 * repeats, those flags, and two Rx subscriptions for the advert popup's 15-second countdown and
 * 180-second cooldown, both disposed in onDestroy.
 */
package com.valdanix.westlink.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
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
 * Implements CarContractView so CarPresenter can drive it. clRoot, clWarn, llTrafficLight,
 * videoAdver, rlAdver, isEnlarged, isShowGuidedLane, curAppWarmType, curVideo, advice and
 * mTencentCarNaviManager are used here but declared higher in the class chain.
 */
public class BaseNaviWarnActivity extends BaseNaviPanelStyleActivity implements CarContractView {

    @BindView(R.id.ll_advice)
    LinearLayout llAdvice;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.iv_straight)
    ImageView ivStraight;
    @BindView(R.id.tv_straight)
    TextView tvStraight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_shadow1)
    ImageView ivShadowAhead;
    @BindView(R.id.iv_shadow5)
    ImageView ivShadowRight;
    @BindView(R.id.iv_shadow6)
    ImageView ivShadowBehindRight;
    @BindView(R.id.iv_shadow7)
    ImageView ivShadowLeft;
    @BindView(R.id.iv_shadow8)
    ImageView ivShadowBehindRLeft;
    @BindView(R.id.iv_warn_turn)
    ImageView ivWarnTurn;
    @BindView(R.id.iv_warn_right)
    ImageView ivWarnRight;
    @BindView(R.id.iv_warn_ahead)
    ImageView ivWarnAhead;
    @BindView(R.id.iv_warn_left)
    ImageView ivWarnLeft;
    @BindView(R.id.iv_warn_behind_right)
    ImageView ivWarnBehindRight;
    @BindView(R.id.iv_warn_behind)
    ImageView ivWarnBehind;
    @BindView(R.id.iv_warn_behind_left)
    ImageView ivWarnBehindLeft;
    @BindView(R.id.fl_warn_right)
    FrameLayout flWarnRight;
    @BindView(R.id.fl_warn_ahead)
    FrameLayout flWarnAhead;
    @BindView(R.id.fl_warn_left)
    FrameLayout flWarnLeft;
    @BindView(R.id.fl_warn_behind_right)
    FrameLayout flWarnbehindRight;
    @BindView(R.id.fl_warn_behind)
    FrameLayout flWarnbehind;
    @BindView(R.id.fl_warn_behind_left)
    FrameLayout flWarnbehindLeft;
    @BindView(R.id.iv_lane)
    ImageView ivLane;//车道
    @BindView(R.id.rl_lane_single_car)
    ConstraintLayout rLLaneSingleCar;
    @BindView(R.id.iv_warn_no_lane)
    ImageView ivWarnNoLane;//缺少车道
    @BindView(R.id.iv_warn_right_more)
    ImageView ivWarnRightMore;
    @BindView(R.id.iv_warn_car_retrograde)
    ImageView ivWarnCarRetrograde;//车辆逆向
    @BindView(R.id.iv_warn_left_more)
    ImageView ivWarnLeftMore;
    @BindView(R.id.tv_warn_ahead_small)
    TextView tvWarnAheadSmall;
    @BindView(R.id.tv_warn_ahead_right_small)
    TextView tvWarnAheadRightSmall;
    @BindView(R.id.tv_warn_ahead_left_small)
    TextView tvWarnAheadLeftSmall;

    @BindView(R.id.rl_limit)
    RelativeLayout rlLimit;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.iv_warn_car_more)
    ImageView ivWarnCarMore;
    @BindView(R.id.iv_weather)
    ImageView ivWeather;

    @BindView(R.id.iv_adver)
    ImageView ivAdver;
    @BindView(R.id.tv_adver)
    TextView tvAdver;
    @BindView(R.id.tv_warn)
    TextView tvWarn;

    protected CarPresenter carPresenter;
    /**
     * Indexed by the value c chosen in showWarmIcon: 0 (tx_green) for type 310001 and 3 (tx_red)
     * for any other warning that has a description. The same index also sets tvWarn's background
     * level, so text colour and background stay in step.
     */
    int[] warnColor = {R.color.tx_green, R.color.tx_yellow, R.color.tx_orange, R.color.tx_red};
    /**
     * Indexed directly by a light status in setTrafficlight. A status outside 0..3 throws
     * ArrayIndexOutOfBoundsException, so the presenter must only deliver statuses in that range.
     */
    int[] trafficColor = {R.color.dark_blue, R.color.tx_traffic_light_green, R.color.light_red, R.color.tx_traffic_light_yellow};

    @Override
    protected void onInitViews() {
        // The superclass runs first so its views exist before the presenter is built. The
        // presenter receives this activity twice, and its callbacks land in the show and reset
        // methods below.
        super.onInitViews();
        carPresenter = new CarPresenter(this, this);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // Starts the traffic light panel at 0, the same value showWarm passes when the guided
        // lane is hidden.
        setTrafficLightLayout(0);
    }

    @Override
    public void onGetEvent(EventBean eventBean) {
        // The superclass handles the event before the presenter does. Any exception thrown while
        // the presenter maps the event to views is logged under the navi_warn tag with its message
        // and swallowed, so it does not propagate out of onGetEvent.
        super.onGetEvent(eventBean);
        try {
            carPresenter.updateViews(eventBean);
        } catch (Exception e) {
            Logger.debug("navi_warn", "updateViews消息：" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The presenter and video view are released only if they were created. Both null checks
        // matter because onDestroy can run without onInitViews having finished.
        super.onDestroy();
        if (carPresenter != null) {
            carPresenter.destroy();
        }
        if (videoAdver != null) {
            videoAdver.destroy();
        }
        // The popup countdown and the cooldown timer would otherwise outlive the screen.
        if (disposableImg != null) {
            disposableImg.dispose();
        }
        if (disposableTimeShowView != null) {
            disposableTimeShowView.dispose();
        }
    }

    @Override
    public void showTrafficlight(TrafficLightData trafficLightData) {
        // Makes the root and the light panel visible before filling them. Only the colour and time
        // pairs of trafficLightData are passed on, one pair per direction.
        clRoot.setVisibility(View.VISIBLE);
        llTrafficLight.setVisibility(View.VISIBLE);
        setTrafficlight("", trafficLightData.leftColor, trafficLightData.leftTime,
                trafficLightData.straightColor, trafficLightData.straightTime,
                trafficLightData.rightColor, trafficLightData.rightTime);
    }

    @Override
    public void resetTrafficlight() {
        // Hides the light panel and the advised-speed box but leaves the light texts unchanged;
        // the next showTrafficlight overwrites them.
        llTrafficLight.setVisibility(View.GONE);
        llAdvice.setVisibility(View.GONE);
    }

    @Override
    public void showWarm(int color, double dataSpeed, int position, int warnType, String description, int leftTime, int rightTime) {
        // Stored before any view work because two readers depend on it: resetSpecialtWarn, reached
        // through showWarmIcon, reads it to decide whether to re-enable the enlarged intersection,
        // and showMsgText reads it to decide whether popups may appear.
        this.curAppWarmType = warnType;
        clRoot.setVisibility(View.VISIBLE);
        // A priority warning switches off the enlarged intersection and moves the light panel to
        // 60 or 0 depending on isShowGuidedLane, then always shows its icon, even while an
        // intersection is enlarged.
        if (AppConfig.priorityWarn(warnType)) {
            mTencentCarNaviManager.setEnlargedIntersectionEnabled(false);
            setTrafficLightLayout(isShowGuidedLane ? 60 : 0);
            showWarmIcon(color, dataSpeed, position, warnType, description, leftTime, rightTime);
        } else {
            // A non-priority warning is blocked while an enlarged intersection is on screen. The
            // whole warning layer is hidden, including any icon left from an earlier warning.
            if (isEnlarged) {
                clWarn.setVisibility(View.GONE);
            } else {
                showWarmIcon(color, dataSpeed, position, warnType, description, leftTime, rightTime);
            }
        }
    }

    @Override
    public void resetWarm() {
        // Clearing curAppWarmType and oldAppWarmType means the next showCarAndLane or startVoice
        // call with any type is not skipped as a repeat.
        curAppWarmType = 0;
        ivLane.getBackground().setLevel(1);
        oldAppWarmType = 0;
        // Position 0 falls into the final else branch of showWarmIcon, which hides every icon,
        // frame and shadow and runs resetSpecialtWarn. The empty description makes tvWarn
        // INVISIBLE.
        showWarmIcon(0, 0, 0, 0, "", 0, 0);

    }

    @Override
    public void showCarAndLane(int orientation, int appWarmType) {
        // Skips only an exact repeat where both the type and the orientation are nonzero and equal
        // to the last recorded pair. For example, (orientation 2, type X) twice in a row restarts
        // the car animation once. A zero in either field never counts as a repeat.
        if (oldAppWarmType != 0 && oldAppWarmType == appWarmType && oldOrientation != 0 && oldOrientation == orientation) {
            return;
        }
        oldAppWarmType = appWarmType;
        oldOrientation = orientation;
        // The lane level goes back to 1 and the car container's animator restarts. This undoes any
        // lane level or car movement left by a previous special warning.
        ivLane.getBackground().setLevel(1);
        CarAnimationUtils.txRestartAnimator(rLLaneSingleCar);
    }

    @Override
    public void showMoveLane(Boolean left) {

    }

    /**
     * Set to true when an image popup is shown and set back to false only by the 180-second timer
     * in setTimeShowView. While it is true, no further image popup appears, even after the popup
     * itself has been hidden.
     */
    Boolean isShowImg = false;
    /**
     * Seconds left before the image popup hides. setTime sets it to 15 and each interval tick
     * decrements it.
     */
    private int timeUnit;
    /**
     * Holds the running popup countdown. It is replaced in setTime and disposed in hideImgDialog
     * and onDestroy.
     */
    private Disposable disposableImg;

    @Override
    public void showMsgText(Boolean isSupport, String imgUrl, String text, String vdoUrl) {

        Logger.debug("navi_warn", "showMsgText消息：" + "support: " + isSupport + " imgUrl: " + imgUrl + " text:" + text + " vdoUrl:" + vdoUrl);
        // curVideo is set to 120 on every message, even when the message is then dropped;
        // resetMsgText sets it back to 0.
        curVideo = 120;
        clRoot.setVisibility(View.VISIBLE);
        Logger.debug("navi_warn", "showMsgText消息：" + "是否存在路口放大isEnlarged:" + isEnlarged);
        // An enlarged intersection suppresses both the video and the image popup. The message is
        // dropped rather than queued.
        if (isEnlarged) {
            return;
        }
        //无预警 或 建议车速时
        Logger.debug("navi_warn", "showMsgText消息：" + "是否存在预警:" + (curAppWarmType == 0 || curAppWarmType == 320001));
        // Popups appear only when there is no warning or when the current warning is 320001. Any
        // other active warning drops the message.
        if (curAppWarmType == 0 || curAppWarmType == 320001) {//存在预警时 不显示弹窗广告
            Logger.debug("navi_warn", "showMsgText消息：" + "视频:" + (!TextUtils.isEmpty(vdoUrl)) + "    " + !videoAdver.getIsShowVideo());
            Logger.debug("navi_warn", "showMsgText消息：" + "图文:" + (!TextUtils.isEmpty(imgUrl)) + "    " + !isShowImg + "    " + (videoAdver.getVisibility() == View.GONE));
            // Video takes precedence over the image: a video URL is used whenever the video view
            // is not already playing, and the image panel is hidden in its favour.
            if (!TextUtils.isEmpty(vdoUrl) && !videoAdver.getIsShowVideo()) {
                videoAdver.setVisibility(View.VISIBLE);
                videoAdver.showVideoView(vdoUrl, this);
                rlAdver.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(imgUrl) && !isShowImg && videoAdver.getVisibility() == View.GONE) {
                isShowImg = true;
                videoAdver.setVisibility(View.GONE);
                rlAdver.setVisibility(View.VISIBLE);
                tvAdver.setText(text);
                LoadOption loadOption = new LoadOption();
                loadOption.setRoundRadius(DisplayUtil.dip2px(this, 10));
                DevRing.imageManager().loadNet(imgUrl, ivAdver, loadOption);
                // Starts the 15-second auto-hide. Speech follows only on this image path, and only
                // when isSupport is true.
                setTime();
                if (isSupport)
                    TtsHelper.getInstance().readSpeechText(text, true, this);
            }
        }
    }

    /**
     * 设置开启弹窗后 15秒隐藏
     */
    private void setTime() {
        // The interval emits first after one second. timeUnit then goes 14, 13, … and reaches 0 on
        // the 15th tick, so the popup hides about 15 seconds after it appears.
        timeUnit = 15;
        // The previous subscription is disposed first so that only one countdown runs. Two
        // countdowns would both decrement the shared timeUnit and hide the popup early.
        if (disposableImg != null) {
            disposableImg.dispose();
        }
        disposableImg = Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulers.io_main()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                timeUnit--;
                RingLog.i("图片弹窗5秒定时器：" + timeUnit);
                if (timeUnit <= 0) {
                    hideImgDialog();
                }
            }
        });
    }

    public void hideImgDialog() {
        // Stops the countdown so that hideImgDialog is not called again on later ticks, then starts
        // the cooldown.
        if (disposableImg != null) {
            disposableImg.dispose();
        }
        // isShowImg is left true here; only the cooldown started next can clear it.
        rlAdver.setVisibility(View.GONE);
        setTimeShowView();
    }

    /**
     * Holds the cooldown timer that re-allows image popups; it is disposed in onDestroy.
     */
    private Disposable disposableTimeShowView;

    /**
     * 关闭弹框后3分钟后再次显示
     */
    private void setTimeShowView() {
        // Disposing any pending timer restarts the 180-second window from the latest hide instead
        // of letting two timers run.
        if (disposableTimeShowView != null) {
            disposableTimeShowView.dispose();
        }
        // timer emits once after 180 seconds; clearing isShowImg then lets the next showMsgText
        // with an image URL show a popup again.
        disposableTimeShowView = Observable.timer(180, TimeUnit.SECONDS).compose(RxSchedulers.io_main()).subscribe(aLong -> {
            isShowImg = false;
            RingLog.i("设置关闭弹窗后：3分钟再次显示视频：");
        });
    }

    @Override
    public void resetMsgText() {
        // Hides only the image panel. The video view and both timers are left alone, so a running
        // countdown still calls hideImgDialog later and starts the cooldown.
        curVideo = 0;
        rlAdver.setVisibility(View.GONE);
    }

    /**
     * The last type and orientation recorded by showCarAndLane, where 0 means nothing is recorded.
     * startVoice reads these fields but never writes them.
     */
    private int oldAppWarmType = 0;
    private int oldOrientation = 0;

    @Override
    public void startVoice(int orientation, int appWarmType, String text) {
        // Uses the same repeat test as showCarAndLane but does not update the fields. Speech is
        // skipped whenever the nonzero pair equals what showCarAndLane last stored.
        if (oldAppWarmType != 0 && oldAppWarmType == appWarmType && oldOrientation != 0 && oldOrientation == orientation) {
            return;
        }
        // Speech also depends on the user's voice preference read from TheApp.PF. When that
        // preference is off, nothing is spoken, even for a new warning.
        if (TheApp.PF.getIsVoice()) {
            TtsHelper.getInstance().readSpeechText(text, true, this);
        }
    }

    /**
     * 显示预警图标
     */
    private void showWarmIcon(int color, double dataSpeed, int position, int warnType, String description, int leftTime, int rightTime) {
        // All later checks use the mapped type. Comparing it with the raw warnType shows whether
        // the mapping changed the type, and that decides the lane background level further down.
        int highSpeedWarnType = NaviWarnHelp.setHighSpeedAppWarmType(warnType);
        // 特殊预警只在对应动画未播放时重置，避免重复播放动画
        switch (highSpeedWarnType) {
            case 10805:
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT) {
                    resetSpecialtWarn();
                }
                break;
            case 10806:
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO) {
                    resetSpecialtWarn();
                }
                break;
            case 10807:
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT) {
                    resetSpecialtWarn();
                }
                break;
            case 11801:
                if (is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR) {
                    resetSpecialtWarn();
                }
                break;
            case 70102:
            case 12502:
                if (is_APP_WARN_TYPE_AHEAD_AMBULANCE) {
                    resetSpecialtWarn();
                }
                break;
            case 50102:
                if (is_APP_WARN_TYPE_AHEAD_POLICE_CAR) {
                    resetSpecialtWarn();
                }
                break;
            case 190102:
                if (is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK) {
                    resetSpecialtWarn();
                }
                break;
            case 10601:
                if (is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE) {
                    resetSpecialtWarn();
                }
                break;
            case 340001:
                if (is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT) {
                    resetSpecialtWarn();
                }
                break;
            case 350001:
                if (is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT) {
                    resetSpecialtWarn();
                }
                break;
            case 360001:
                if (is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT) {
                    resetSpecialtWarn();
                }
                break;
            case 370001:
                if (is_APP_WARN_TYPE_AHEAD_NO_TURN) {
                    resetSpecialtWarn();
                }
                break;
            case 13105://正右前方异常停车
                if (is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED) {
                    resetSpecialtWarn();
                }
                break;
            case 13205://正右前方异常慢行
                if (is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED) {
                    resetSpecialtWarn();
                }
                break;
            case 13107://正左前方异常停车
                if (is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED) {
                    resetSpecialtWarn();
                }
                break;
            case 13207://正左前方异常慢行
                if (is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED) {
                    resetSpecialtWarn();
                }
                break;

            // Any type not listed above resets every time. Example: the first 10805 finds its flag
            // true, so the views are reset, which re-arms all flags. setWarmIconAheadRight then
            // plays the animation and clears the flag. A second 10805 skips both the reset and the
            // animation, so the moved views stay in place. A later 20101 hits this default, resets
            // everything and re-arms the flags.
            default:
                resetSpecialtWarn();
                break;
        }
        // Position selects the direction helper: 10 for ahead-right, 11 for ahead, 12 for
        // ahead-left, 13 for behind-right, 14 for behind and 15 for behind-left. 16 and 17 show a
        // plain ahead icon, and any other value hides everything.
        if (position == 10) {
            setWarmIconAheadRight(color, highSpeedWarnType);
            // When the mapping changed the type, the lane background is set to 7. This runs after
            // the helper, so it overrides any lane level the helper set.
            if (warnType != highSpeedWarnType) {
                ivLane.getBackground().setLevel(7);
            }
        } else if (position == 11) {
            setWarmIconAhead(color, dataSpeed, highSpeedWarnType);
            if (warnType != highSpeedWarnType) {
                // At position 11 only, these four raw types get lane level 9 instead of 7, and
                // only when the mapping changed them.
                if (warnType == 450001 ||
                        warnType == 470001 ||
                        warnType == 550001 ||
                        warnType == 560001) {
                    ivLane.getBackground().setLevel(9);
                } else {
                    ivLane.getBackground().setLevel(7);
                }
            }
        } else if (position == 12) {
            setWarmIconAheadLeft(color, highSpeedWarnType);
            if (warnType != highSpeedWarnType) {
                ivLane.getBackground().setLevel(7);
            }
        } else if (position == 13) {
            setWarmIconBehindRight(color, highSpeedWarnType);
            if (warnType != highSpeedWarnType) {
                ivLane.getBackground().setLevel(7);
            }
        } else if (position == 14) {
            setWarmIconBehind(color, highSpeedWarnType);
            if (warnType != highSpeedWarnType) {
                ivLane.getBackground().setLevel(7);
            }
        } else if (position == 15) {
            setWarmIconBehindLeft(color, highSpeedWarnType);
            if (warnType != highSpeedWarnType) {
                ivLane.getBackground().setLevel(7);
            }
        } else if (position == 16) {
            // Positions 16 and 17 run identical code: only the ahead icon shows, with its image
            // level set to the mapped type, and every shadow and frame is hidden.
            clWarn.setVisibility(View.VISIBLE);
            ivWarnRight.setVisibility(View.GONE);
            ivWarnAhead.setVisibility(View.VISIBLE);
            ivWarnLeft.setVisibility(View.GONE);
            ivWarnBehindRight.setVisibility(View.GONE);
            ivWarnBehind.setVisibility(View.GONE);
            ivWarnBehindLeft.setVisibility(View.GONE);
            ivWarnAhead.setImageLevel(highSpeedWarnType);
            ivShadowRight.setVisibility(View.GONE);
            ivShadowAhead.setVisibility(View.GONE);
            ivShadowLeft.setVisibility(View.GONE);
            ivShadowBehindRight.setVisibility(View.GONE);
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(color);
            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehind.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
            flWarnbehindLeft.getBackground().setLevel(color);
        } else if (position == 17) {
            clWarn.setVisibility(View.VISIBLE);
            ivWarnRight.setVisibility(View.GONE);
            ivWarnAhead.setVisibility(View.VISIBLE);
            ivWarnLeft.setVisibility(View.GONE);
            ivWarnBehindRight.setVisibility(View.GONE);
            ivWarnBehind.setVisibility(View.GONE);
            ivWarnBehindLeft.setVisibility(View.GONE);
            ivWarnAhead.setImageLevel(highSpeedWarnType);
            ivShadowRight.setVisibility(View.GONE);
            ivShadowAhead.setVisibility(View.GONE);
            ivShadowLeft.setVisibility(View.GONE);
            ivShadowBehindRight.setVisibility(View.GONE);
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(color);
            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehind.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
            flWarnbehindLeft.getBackground().setLevel(color);

        } else {
            // Reached by resetWarm with position 0 and by any unknown position. Everything is
            // hidden, and resetSpecialtWarn runs here even if the switch above already ran it.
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
            ivShadowBehindRLeft.setVisibility(View.GONE);
            ivShadowBehindRLeft.getDrawable().setLevel(color);
            flWarnRight.setVisibility(View.GONE);
            flWarnAhead.setVisibility(View.GONE);
            flWarnLeft.setVisibility(View.GONE);
            flWarnbehindRight.setVisibility(View.GONE);
            flWarnbehindLeft.setVisibility(View.GONE);
            flWarnbehindLeft.getBackground().setLevel(color);
            resetSpecialtWarn();
        }

        // tvWarn becomes INVISIBLE rather than GONE when the description is empty, so it keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(description)) {
            tvWarn.setVisibility(View.VISIBLE);
            tvWarn.setText(description);
            // Example: a described 310001 warning gets c = 0 (green text, background level 0); any
            // other type gets c = 3 (red text, background level 3).
            int c = 0;
            if (highSpeedWarnType != 310001) {
                c = 3;
            }
            tvWarn.setTextColor(TheApp.getAppResources().getColor(warnColor[c]));
            tvWarn.getBackground().setLevel(c);
        } else {
            tvWarn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 正右前方预警
     */
    private void setWarmIconAheadRight(int color, int warnType) {
        // The base layout shows only the right-side icon, shadow and frame, and each later case
        // adjusts it. Shadow and frame levels are fixed at 3 here, whereas the behind helpers take
        // them from color.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.VISIBLE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnRight.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.VISIBLE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowRight.getDrawable().setLevel(3);
        flWarnRight.setVisibility(View.VISIBLE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);
        flWarnRight.getBackground().setLevel(3);

        switch (warnType) {
            case 20102:
            case 20103://正右前方【更多】小汽车
                if (warnType == 20103) {
                    // Only 20103 adds the "more" marker; resetSpecialtWarn hides the marker again.
                    ivWarnRightMore.setVisibility(View.VISIBLE);
                }
                break;
            case 120105:
                break;
            case 30101:
                ivShadowRight.getDrawable().setLevel(3);
                flWarnRight.getBackground().setLevel(3);
                break;


            case 10805:
                // The shadow is hidden and the lane is set to level 3. The car container and the
                // right frame move only while the flag is still armed, so repeated 10805 calls do
                // not push them further.
                ivShadowRight.setVisibility(View.GONE);
                ivLane.getBackground().setLevel(3);
                ivWarnRight.setImageLevel(warnType);
                flWarnRight.getBackground().setLevel(3);
                flWarnRight.setVisibility(View.VISIBLE);
                ivWarnRight.setVisibility(View.VISIBLE);
                setViewSizeWH(ivWarnRight, 44, 44);
                setViewSizeWH(flWarnRight, 58, 58);
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT) {
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = false;
                    CarAnimationUtils.txMoveXYAnimator(this, rLLaneSingleCar, 43, 0);
                    CarAnimationUtils.txMoveXY(this, flWarnRight, 25, 25);
                }
                break;
            case 10806:
                // Shows both crossing icons, the right one at image level 10805 and the left at
                // 10807, even though the base layout hid the left. One armed flag moves both
                // frames and the car together.
                ivShadowRight.setVisibility(View.GONE);
                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO) {
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = false;
                    CarAnimationUtils.txMoveXYAnimator(this, rLLaneSingleCar, 43, 0);
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, -25, 25);
                    CarAnimationUtils.txMoveXY(this, flWarnRight, 25, 25);
                }

                ivLane.getBackground().setLevel(3);
                ivWarnRight.setImageLevel(10805);
                flWarnRight.getBackground().setLevel(3);
                flWarnRight.setVisibility(View.VISIBLE);
                ivWarnRight.setVisibility(View.VISIBLE);
                setViewSizeWH(ivWarnRight, 44, 44);
                setViewSizeWH(flWarnRight, 58, 58);

                ivWarnLeft.setImageLevel(10807);
                flWarnLeft.getBackground().setLevel(3);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                setViewSizeWH(ivWarnLeft, 44, 44);
                setViewSizeWH(flWarnLeft, 58, 58);
                break;
            case 13105://正右前方异常停车
            case 13205://正右前方异常慢行
                // The icon grows to 50dp, and the small label reads "异常停车" unless the type is
                // 13205. The frame and label slide only while their flag is armed;
                // resetSpecialtWarn puts the size back to 44dp.
                setViewSizeWH(ivWarnRight, 50, 50);
                tvWarnAheadRightSmall.setText("异常停车");
                if (warnType == 13205) {
                    tvWarnAheadRightSmall.setText("异常慢行");
                }
                ivShadowAhead.getDrawable().setLevel(3);
                ivLane.getBackground().setLevel(7);
                tvWarnAheadRightSmall.setVisibility(View.VISIBLE);

                if (is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnRight, -10, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadRightSmall, -10, 0);
                }
                if (is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnRight, -10, 10);//异常停车 或  异常慢行
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadRightSmall, -10, 0);
                }
                break;
        }
    }

    /**
     * 正前方预警
     */
    private void setWarmIconAhead(int color, double dataSpeed, int warnType) {
        // Same base pattern for the ahead slot: icon image level = type, with shadow and frame
        // fixed at level 3. Many cases below then hide the icon in favour of another view.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.VISIBLE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnAhead.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.VISIBLE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowAhead.getDrawable().setLevel(3);
        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.VISIBLE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);
        flWarnAhead.getBackground().setLevel(3);

        switch (warnType) {
            case 20101:
            case 130101:
            case 40101:
                break;
            case 22301:
            case 32301:
            case 12201:
            case 12101:
                // For these four types the lane goes to level 4 and the no-lane icon replaces the
                // ahead icon, shadow and frame.
                ivLane.getBackground().setLevel(4);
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
                flWarnAhead.getBackground().setLevel(3);
                break;
            case 210101:
            case 200101:
            case 110001:
            case 440001:
                // The frame and icon are resized to the default 58/44 dp, and the shadow is hidden
                // while the frame stays. The lane goes to level 4.
                setViewSizeWH(flWarnAhead, 58, 58);
                setViewSizeWH(ivWarnAhead, 44, 44);
                ivShadowAhead.getDrawable().setLevel(3);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.getBackground().setLevel(3);
                ivLane.getBackground().setLevel(4);
                break;
            case 10107://前车碰撞
                // Swaps in a different drawable at 70dp. 10107 is not in showWarmIcon's guarded
                // list, so the views are reset before each call, and resetSpecialtWarn restores
                // tx_level_list_warn for later warnings.
                setViewSizeWH(ivWarnAhead, 70, 70);
                ivWarnAhead.setImageResource(R.drawable.tx_level_warn_car_crash);
                ivWarnAhead.getDrawable().setLevel(3);
                break;
            case 10201:
            case 40201:
            case 13401:
                ivShadowAhead.getDrawable().setLevel(3);
                flWarnAhead.getBackground().setLevel(3);
                tvWarnAheadSmall.setText("紧急制动");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 10401://车辆失控
            case 40401:

                ivShadowAhead.getDrawable().setLevel(3);
                flWarnAhead.getBackground().setLevel(3);
                tvWarnAheadSmall.setText("车辆失控");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 250101:
            case 260101:
            case 60101:
            case 90101:
            case 100101:
            case 300001:
            case 11601:
            case 430001:
            case 340001://前方禁止向左转弯
            case 350001://前方禁止向右转弯
            case 360001://前方禁止直行
            case 370001://禁止通行提示 禁止掉头
            case 380001:
            case 390001:
            case 400001:
            case 410001:
            case 420001:
            case 730001:
                // The four no-turn and no-straight types set lane level 3 and move the car 45dp
                // once per arming; 730001 sets level 7. All listed types then show the limit panel
                // without text.
                if (warnType == 340001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = false;
                        CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warnType == 350001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = false;
                        CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warnType == 360001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT) {
                        is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = false;
                        CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warnType == 370001) {
                    ivLane.getBackground().setLevel(3);
                    if (is_APP_WARN_TYPE_AHEAD_NO_TURN) {
                        is_APP_WARN_TYPE_AHEAD_NO_TURN = false;
                        CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, 45, 0);
                    }
                } else if (warnType == 730001) {
                    ivLane.getBackground().setLevel(7);
                }
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.GONE);
                // The limit background's drawable level is the warning type itself, so each type
                // picks its own sign image through the level list.
                rlLimit.getBackground().setLevel(warnType);
                break;
            case 220101:
            case 310001:
            case 330001:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.VISIBLE);
                rlLimit.getBackground().setLevel(warnType);
                // The value is rounded half-up. Example: 12.6 gives "13t" with unitIndex 2, so
                // "13" is bold at 21sp and "t" is normal at 15sp. Other types show "13" bold at
                // 21sp.
                int limitValue = (int) Math.round(dataSpeed);
                if (warnType == 330001) {
                    String weight = limitValue + "t";
                    int unitIndex = weight.indexOf("t");
                    SpannableString weightString = new SpannableString(weight);
                    weightString.setSpan(new StyleSpan(Typeface.BOLD), 0, unitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weightString.setSpan(new AbsoluteSizeSpan(21, true), 0, unitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weightString.setSpan(new StyleSpan(Typeface.NORMAL), unitIndex, weight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weightString.setSpan(new AbsoluteSizeSpan(15, true), unitIndex, weight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLimit.setText(weightString);
                } else {
                    // tvLimit is reused across limit types, so typeface and size are set on every
                    // call, not carried over from an earlier warning.
                    tvLimit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                    tvLimit.setText(String.valueOf(limitValue));
                }
                break;
            case 230101:
            case 240101:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                rlLimit.setVisibility(View.VISIBLE);
                tvLimit.setVisibility(View.VISIBLE);
                tvLimit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rlLimit.getBackground().setLevel(warnType);
                if (warnType == 230101) {
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    tvLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                // One decimal place, then a trailing zero is dropped by rounding instead. Example:
                // 12.04 formats to "12.0", so round(12.04) gives "12m"; 12.36 gives "12.4m"; 12.96
                // formats to "13.0" and becomes "13m".
                String distance = new DecimalFormat("######0.0").format(dataSpeed);
                if (distance.endsWith("0")) {
                    int roundDistance = (int) Math.round(dataSpeed);
                    tvLimit.setText(roundDistance + "m");
                } else {
                    tvLimit.setText(distance + "m");
                }
                break;
            case 11801:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                // The ahead icon is replaced by the turn icon plus the left frame at lane level 2.
                // The frame's level is set to color and then immediately to 3. The frame, car and
                // turn icon move once per arming.
                ivWarnTurn.setVisibility(View.VISIBLE);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                ivLane.getBackground().setLevel(2);
                ivWarnLeft.setImageLevel(warnType);
                flWarnLeft.getBackground().setLevel(color);
                flWarnLeft.getBackground().setLevel(3);
                setViewSizeWH(flWarnLeft, 58, 58);
                setViewSizeWH(ivWarnLeft, 44, 44);
                if (is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR) {
                    is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 25, 10);
                    CarAnimationUtils.txMoveXYAnimator(this, rLLaneSingleCar, 60, 0);//车动画
                    CarAnimationUtils.txMoveXY(this, ivWarnTurn, 60, -10);
                }
                break;
            case 10301:
                ivShadowAhead.getDrawable().setLevel(3);
                flWarnAhead.getBackground().setLevel(3);
                tvWarnAheadSmall.setText("异常停车");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            case 11901:
                ivShadowAhead.getDrawable().setLevel(3);
                flWarnAhead.getBackground().setLevel(3);
                tvWarnAheadSmall.setText("异常慢行");
                tvWarnAheadSmall.setVisibility(View.VISIBLE);
                break;
            // The advised speed is rounded and built as "<n> km/h|建议速度", e.g. 45.4 gives "45
            // km/h|建议速度" with unitStart = 2 at the first space and labelStart = 7 at the bar.
            // Replacing the bar with a newline keeps the length, so both indices stay valid for the
            // spans below.
            case 320001://建议车速
                clWarn.setVisibility(View.GONE);
                llAdvice.setVisibility(View.VISIBLE);

                int speed = (int) Math.round(dataSpeed);
                String text = speed + " km/h|建议速度";
                int unitStart = text.indexOf(" ");
                int labelStart = text.lastIndexOf("|");
                text = text.replace("|", "\n");
                SpannableString spannableString = new SpannableString(text);
                // Three span ranges: [0, unitStart) is the number at 28sp, green and bold;
                // [unitStart, labelStart) is " km/h" at 15sp; [labelStart, end) is the newline and
                // label at 18sp. All three are centred.
                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(28, true), 0, unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#45C161")), 0, unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), unitStart, labelStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), unitStart, labelStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E454F")), unitStart, labelStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), unitStart, labelStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), labelStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), labelStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E454F")), labelStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), labelStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Stores only the plain text of the advice; the spans stay on tvAdvice.
                advice = spannableString.toString();

                tvAdvice.setText(spannableString);
                // Enlarges the light panel to 260x258 dp with the text background so the advice
                // fits. resetSpecialtWarn restores 260x178, the normal background and the hidden
                // advice box.
                setViewSizeWH(llTrafficLight, 260, 258);
                llTrafficLight.setBackgroundResource(R.drawable.tx_traffic_light_bg_text);
                break;

            case 10601://逆行预警 车辆逆向
                // Shows the retrograde marker with the left frame and lane level 6. The frame
                // shifts 20dp and the car shifts -45dp, once per arming.
                ivWarnCarRetrograde.setVisibility(View.VISIBLE);
                flWarnAhead.setVisibility(View.GONE);
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.getDrawable().setLevel(3);
                flWarnLeft.setVisibility(View.VISIBLE);
                flWarnLeft.getBackground().setLevel(3);
                ivWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setImageLevel(warnType);
                ivLane.getBackground().setLevel(6);
                if (is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE) {
                    is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 20, 0);
                    CarAnimationUtils.txMoveXY(this, rLLaneSingleCar, -45, 0);

                }
                break;
            case 150101:
                // The frame and shadow levels are set and then both views are hidden, leaving only
                // the "more cars" marker visible.
                ivShadowAhead.getDrawable().setLevel(3);
                flWarnAhead.getBackground().setLevel(3);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                ivWarnCarMore.setVisibility(View.VISIBLE);
                break;
            case 170001:
            case 570001:
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                // Lane level 5 for 170001, or 8 for 570001, with nothing shown in the ahead slot.
                ivLane.getBackground().setLevel(5);
                if (warnType == 570001) {
                    ivLane.getBackground().setLevel(8);
                }
                break;
            //天气管理
            case 180001: // 恶劣天气提醒
                // Shows the weather icon instead of the ahead icon, then falls through into
                // default, which only breaks.
                ivWarnAhead.setVisibility(View.GONE);
                ivShadowAhead.setVisibility(View.GONE);
                flWarnAhead.setVisibility(View.GONE);
                ivWeather.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * 正左前方预警
     */
    private void setWarmIconAheadLeft(int color, int warnType) {
        // Mirror of the ahead-right helper: the left icon, shadow and frame show, with levels
        // fixed at 3.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.VISIBLE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnLeft.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.VISIBLE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowLeft.getDrawable().setLevel(3);
        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.VISIBLE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);
        flWarnLeft.getBackground().setLevel(3);

        switch (warnType) {
            case 20104:
            case 20105:
                if (warnType == 20105) {
                    ivWarnLeftMore.setVisibility(View.VISIBLE);
                }
                break;
            case 120107:
                break;
            case 30101:
                ivShadowLeft.getDrawable().setLevel(3);
                flWarnLeft.getBackground().setLevel(3);
                break;

            case 10807:
                // Hides the shadow, sets lane level 3 and default sizes, then moves the car 43dp
                // and the left frame by (-25, 25) once per arming.
                ivShadowLeft.setVisibility(View.GONE);
                ivLane.getBackground().setLevel(3);
                ivWarnLeft.setImageLevel(warnType);
                flWarnLeft.getBackground().setLevel(3);
                flWarnLeft.setVisibility(View.VISIBLE);
                ivWarnLeft.setVisibility(View.VISIBLE);
                setViewSizeWH(ivWarnLeft, 44, 44);
                setViewSizeWH(flWarnLeft, 58, 58);

                if (is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT) {
                    is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = false;
                    CarAnimationUtils.txMoveXYAnimator(this, rLLaneSingleCar, 43, 0);
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, -25, 25);
                }
                break;
            case 13107://正左前方异常停车
            case 13207://正左前方异常慢行
                // Same as the right side but the offsets are +10 instead of -10. Both the stop
                // flag and the slow flag are tested whichever of the two types arrived.
                setViewSizeWH(ivWarnLeft, 50, 50);
                tvWarnAheadLeftSmall.setText("异常停车");
                if (warnType == 13207) {
                    tvWarnAheadLeftSmall.setText("异常慢行");
                }
                ivShadowAhead.getDrawable().setLevel(3);
                ivLane.getBackground().setLevel(7);
                tvWarnAheadLeftSmall.setVisibility(View.VISIBLE);

                if (is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 10, 10);
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadLeftSmall, 10, 0);

                }
                if (is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED) {
                    is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = false;
                    CarAnimationUtils.txMoveXY(this, flWarnLeft, 10, 10);//异常停车 或  异常慢行
                    CarAnimationUtils.txMoveXY(this, tvWarnAheadLeftSmall, 10, 0);
                }
                break;
        }
    }

    /**
     * 右后方预警
     */
    private void setWarmIconBehindRight(int color, int warnType) {
        // The behind-right slot takes its shadow and frame levels from color; only 11406 forces
        // both to 3.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.VISIBLE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.VISIBLE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        ivShadowBehindRight.getDrawable().setLevel(color);
        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.VISIBLE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.GONE);
        flWarnbehindRight.getBackground().setLevel(color);
        if (warnType == 11406) {
            ivShadowBehindRight.getDrawable().setLevel(3);
            flWarnbehindRight.getBackground().setLevel(3);
        }

    }

    /**
     * 正后方预警
     */
    private void setWarmIconBehind(int color, int warnType) {
        // Only the frame gets a level here, taken from color; no shadow is shown for the behind
        // slot.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.VISIBLE);
        ivWarnBehindLeft.setVisibility(View.GONE);
        ivWarnBehind.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.GONE);
        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.VISIBLE);
        flWarnbehindLeft.setVisibility(View.GONE);
        flWarnbehind.getBackground().setLevel(color);

        switch (warnType) {

            // The three emergency vehicle types force the frame to level 3. Each has its own flag,
            // so a switch from one to another resets the views and plays the move-to-top animation
            // again.
            case 70102://救护车
            case 12502://救护车
                flWarnbehind.getBackground().setLevel(3);
                if (is_APP_WARN_TYPE_AHEAD_AMBULANCE) {
                    is_APP_WARN_TYPE_AHEAD_AMBULANCE = false;
                    CarAnimationUtils.txMoveCarToTopAnimation2(this, rLLaneSingleCar);
                }
                break;
            case 50102://警车
                flWarnbehind.getBackground().setLevel(3);
                if (is_APP_WARN_TYPE_AHEAD_POLICE_CAR) {
                    is_APP_WARN_TYPE_AHEAD_POLICE_CAR = false;
                    CarAnimationUtils.txMoveCarToTopAnimation2(this, rLLaneSingleCar);
                }
                break;
            case 190102://消防车
                flWarnbehind.getBackground().setLevel(3);
                if (is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK) {
                    is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = false;
                    CarAnimationUtils.txMoveCarToTopAnimation2(this, rLLaneSingleCar);
                }
                break;
        }
    }

    /**
     * 左后方预警
     */
    private void setWarmIconBehindLeft(int color, int warnType) {
        // The behind-left slot takes its shadow and frame levels from color; only 11408 forces
        // both to 3.
        clWarn.setVisibility(View.VISIBLE);
        ivWarnRight.setVisibility(View.GONE);
        ivWarnAhead.setVisibility(View.GONE);
        ivWarnLeft.setVisibility(View.GONE);
        ivWarnBehindRight.setVisibility(View.GONE);
        ivWarnBehind.setVisibility(View.GONE);
        ivWarnBehindLeft.setVisibility(View.VISIBLE);
        ivWarnBehindLeft.setImageLevel(warnType);
        ivShadowRight.setVisibility(View.GONE);
        ivShadowAhead.setVisibility(View.GONE);
        ivShadowLeft.setVisibility(View.GONE);
        ivShadowBehindRight.setVisibility(View.GONE);
        ivShadowBehindRLeft.setVisibility(View.VISIBLE);
        ivShadowBehindRLeft.getDrawable().setLevel(color);
        flWarnRight.setVisibility(View.GONE);
        flWarnAhead.setVisibility(View.GONE);
        flWarnLeft.setVisibility(View.GONE);
        flWarnbehindRight.setVisibility(View.GONE);
        flWarnbehind.setVisibility(View.GONE);
        flWarnbehindLeft.setVisibility(View.VISIBLE);
        flWarnbehindLeft.getBackground().setLevel(color);
        if (warnType == 11408) {
            ivShadowBehindRLeft.getDrawable().setLevel(3);//阴影
            flWarnbehindLeft.getBackground().setLevel(3);
        }
    }

    /**
     * 重置特殊预警视图
     */
    private void resetSpecialtWarn() {
        // Undoes the advised-speed state from case 320001: the advice text is cleared, the light
        // panel goes back to 260x178 with its normal background, and the advice box is hidden.
        advice = "";
        setViewSizeWH(llTrafficLight, 260, 178);
        llTrafficLight.setBackgroundResource(R.drawable.tx_traffic_light_bg);
        llAdvice.setVisibility(View.GONE);
        // Re-enables the enlarged intersection unless the current warning is a priority one,
        // which showWarm has just switched it off for.
        mTencentCarNaviManager.setEnlargedIntersectionEnabled(!AppConfig.priorityWarn(curAppWarmType));

        // Restores the frame backgrounds and the ahead image that cases such as 10107 replace. It
        // hides every extra marker and label any special case may have shown.
        flWarnRight.setBackgroundResource(R.drawable.tx_level_warn_frame);
        flWarnAhead.setBackgroundResource(R.drawable.tx_level_warn_frame);
        flWarnLeft.setBackgroundResource(R.drawable.tx_level_warn_frame);
        ivWarnAhead.setImageResource(R.drawable.tx_level_list_warn);
        ivWarnTurn.setVisibility(View.GONE);
        rlLimit.setVisibility(View.GONE);
        tvLimit.setVisibility(View.GONE);

        ivWarnRightMore.setVisibility(View.GONE);
        ivWarnCarRetrograde.setVisibility(View.GONE);
        ivWarnLeftMore.setVisibility(View.GONE);
        tvWarnAheadSmall.setVisibility(View.GONE);
        tvWarnAheadRightSmall.setVisibility(View.GONE);
        tvWarnAheadLeftSmall.setVisibility(View.GONE);
        ivWarnNoLane.setVisibility(View.GONE);
        ivWarnCarMore.setVisibility(View.GONE);
        ivWeather.setVisibility(View.GONE);
        // Default sizes in dp: ahead icons 44 with 58 frames; behind icons 76 with frames of 94,
        // or 96 for the centre.
        setViewSizeWH(ivWarnRight, 44, 44);
        setViewSizeWH(ivWarnAhead, 44, 44);
        setViewSizeWH(ivWarnLeft, 44, 44);

        setViewSizeWH(flWarnRight, 58, 58);
        setViewSizeWH(flWarnAhead, 58, 58);
        setViewSizeWH(flWarnLeft, 58, 58);

        setViewSizeWH(flWarnbehindRight, 94, 94);
        setViewSizeWH(flWarnbehind, 96, 96);
        setViewSizeWH(flWarnbehindLeft, 94, 94);

        setViewSizeWH(ivWarnBehindRight, 76, 76);
        setViewSizeWH(ivWarnBehind, 76, 76);
        setViewSizeWH(ivWarnBehindLeft, 76, 76);

        // Each translation is zeroed on the view and in its field together, and only when the
        // stored field is nonzero.
        if (translationYIvWarnAheadRight != 0) {
            ivWarnRight.setTranslationY(0);
            translationYIvWarnAheadRight = 0;
        }
        if (translationYIvWarnAheadLeft != 0) {
            ivWarnLeft.setTranslationY(0);
            translationYIvWarnAheadLeft = 0;
        }
        if (translationYIvWarnAhead != 0) {
            ivWarnAhead.setTranslationY(0);
            translationYIvWarnAhead = 0;
        }
        // Must run last so that animators restart and every once-per-arming flag is true again.
        // The next special warning then plays its animation.
        resetViewWarnView();
    }

    /**
     * 重置预警View所有动画
     */
    private void resetViewWarnView() {
        // Restarts the animators of the views moved by txMoveXY. The car container is not
        // included; showCarAndLane restarts that one.
        CarAnimationUtils.txRestartAnimator(flWarnRight);
        CarAnimationUtils.txRestartAnimator(flWarnLeft);

        CarAnimationUtils.txRestartAnimator(tvWarnAheadRightSmall);
        CarAnimationUtils.txRestartAnimator(tvWarnAheadLeftSmall);
        CarAnimationUtils.txRestartAnimator(ivWarnTurn);

        // Re-arms all sixteen flags together, so after any reset each special type animates once
        // more.
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = true;
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = true;
        is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = true;
        is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = true;
        is_APP_WARN_TYPE_AHEAD_AMBULANCE = true;
        is_APP_WARN_TYPE_AHEAD_POLICE_CAR = true;
        is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = true;
        is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = true;
        is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = true;
        is_APP_WARN_TYPE_AHEAD_NO_TURN = true;

        is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = true;
        is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = true;
    }

    // 各特殊预警的动画是否尚未播放
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_RIGHT_TWO = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_CROSS_LEFT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CROSS_TO_CAR = true;//对向来车靠右行驶
    Boolean is_APP_WARN_TYPE_AHEAD_AMBULANCE = true;
    Boolean is_APP_WARN_TYPE_AHEAD_POLICE_CAR = true;
    Boolean is_APP_WARN_TYPE_BEHIND_FIRE_TRUCK = true;
    Boolean is_APP_WARN_TYPE_AHEAD_CAR_RETROGRADE = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN_LEFT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN_RIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_STRAIGHT = true;
    Boolean is_APP_WARN_TYPE_AHEAD_NO_TURN = true;
    /**
     * These four flags pair with 13105, 13205, 13107 and 13207 in showWarmIcon's switch.
     */
    Boolean is_APP_WARN_TYPE_AHEAD_RIGHT_CAR_STOP_CAR_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_RIGHT_SLOW_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_LEFT_CAR_STOP_CAR_HIGH_SPEED = true;
    Boolean is_APP_WARN_TYPE_AHEAD_LEFT_SLOW_HIGH_SPEED = true;

    private void setTrafficlight(String advice, int leftStatus, long leftTime, int straightStatus, long straightTime, int rightStatus, long rightTime) {
        // Pads a countdown to at least two digits. Example: 7 gives "07" and 125 stays "125"; a
        // negative time or 255 shows "--".
        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Each status sets the arrow's drawable level and picks the text colour from trafficColor,
        // so the status must lie in 0..3.
        ivLeft.getDrawable().setLevel(leftStatus);
        tvLeft.setText((leftTime >= 0 && leftTime != 255) ? decimalFormat.format(leftTime) : "--");
        tvLeft.setTextColor(ContextCompat.getColor(this, trafficColor[leftStatus]));

        ivStraight.getDrawable().setLevel(straightStatus);
        tvStraight.setText((straightTime >= 0 && straightTime != 255) ? decimalFormat.format(straightTime) : "--");
        tvStraight.setTextColor(ContextCompat.getColor(this, trafficColor[straightStatus]));

        ivRight.getDrawable().setLevel(rightStatus);
        tvRight.setText((rightTime >= 0 && rightTime != 255) ? decimalFormat.format(rightTime) : "--");
        tvRight.setTextColor(ContextCompat.getColor(this, trafficColor[rightStatus]));
    }

    /**
     * Vertical offsets that resetSpecialtWarn compares against 0 and clears together with the
     * matching view's translationY.
     */
    float translationYIvWarnAhead = 0;
    float translationYIvWarnAheadRight = 0;
    float translationYIvWarnAheadLeft = 0;


    /**
     * 给View 替换宽高
     */
    private void setViewSizeWH(View view, float width, float height) {
        // Converts dp to pixels through DisplayUtil.dip2px and reassigns the params.
        // setLayoutParams requests a new layout, so the view needs existing layout params, as
        // inflated views have.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DisplayUtil.dip2px(this, width);// 宽度
        params.height = DisplayUtil.dip2px(this, height);// 高度
        view.setLayoutParams(params);
    }
}
