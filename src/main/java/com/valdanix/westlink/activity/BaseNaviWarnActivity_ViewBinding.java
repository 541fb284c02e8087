/*
 * Attaches the first warning screen's views to its activity fields, sitting under the panel-style
 * binder in the chain. The constructor binds the parent levels first, then performs this level's
 * lookups in one pass; unbind nulls the same fields and then passes up to the parent. No click
 * handlers are set at this level. Besides the fields it shares with the second warning screen's
 * binder, it also binds ivWarnCarRetrograde.
 */
package com.valdanix.westlink.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.valdanix.westlink.R;

/**
 * Binds the lane view, warning icons, light panel and popup views of BaseNaviWarnActivity after
 * its parent's.
 */
public class BaseNaviWarnActivity_ViewBinding extends BaseNaviPanelStyleActivity_ViewBinding {
  /**
   * Separate from the parent binder's target; null once this level is unbound.
   */
  private BaseNaviWarnActivity target;

  public BaseNaviWarnActivity_ViewBinding(BaseNaviWarnActivity target) {
    // The decor view covers the whole window, so this works only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public BaseNaviWarnActivity_ViewBinding(BaseNaviWarnActivity target, View source) {
    // Parent levels bind first, so a failure there stops construction before any field below is
    // touched.
    super(target, source);

    // Kept for unbind, which uses it both as the activity to clear and as the flag that bindings
    // are still live.
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class throws, with the
    // quoted field name in the message.
    target.llAdvice = Utils.findRequiredViewAsType(source, R.id.ll_advice, "field 'llAdvice'", LinearLayout.class);
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
    // Direction arrows and labels, bound icon then text for straight, left and right.
    target.ivStraight = Utils.findRequiredViewAsType(source, R.id.iv_straight, "field 'ivStraight'", ImageView.class);
    target.tvStraight = Utils.findRequiredViewAsType(source, R.id.tv_straight, "field 'tvStraight'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Shadow ids are numbered: iv_shadow1 goes to ivShadowAhead, 5 to ivShadowRight, 6 to
    // ivShadowBehindRight, 7 to ivShadowLeft and 8 to ivShadowBehindRLeft; a swapped id here puts
    // the view into the other field.
    target.ivShadowAhead = Utils.findRequiredViewAsType(source, R.id.iv_shadow1, "field 'ivShadowAhead'", ImageView.class);
    target.ivShadowRight = Utils.findRequiredViewAsType(source, R.id.iv_shadow5, "field 'ivShadowRight'", ImageView.class);
    target.ivShadowBehindRight = Utils.findRequiredViewAsType(source, R.id.iv_shadow6, "field 'ivShadowBehindRight'", ImageView.class);
    target.ivShadowLeft = Utils.findRequiredViewAsType(source, R.id.iv_shadow7, "field 'ivShadowLeft'", ImageView.class);
    target.ivShadowBehindRLeft = Utils.findRequiredViewAsType(source, R.id.iv_shadow8, "field 'ivShadowBehindRLeft'", ImageView.class);
    // Warning icons for each direction are bound here and their FrameLayouts below, matched by the
    // same suffix, such as iv_warn_right and fl_warn_right.
    target.ivWarnTurn = Utils.findRequiredViewAsType(source, R.id.iv_warn_turn, "field 'ivWarnTurn'", ImageView.class);
    target.ivWarnRight = Utils.findRequiredViewAsType(source, R.id.iv_warn_right, "field 'ivWarnRight'", ImageView.class);
    target.ivWarnAhead = Utils.findRequiredViewAsType(source, R.id.iv_warn_ahead, "field 'ivWarnAhead'", ImageView.class);
    target.ivWarnLeft = Utils.findRequiredViewAsType(source, R.id.iv_warn_left, "field 'ivWarnLeft'", ImageView.class);
    target.ivWarnBehindRight = Utils.findRequiredViewAsType(source, R.id.iv_warn_behind_right, "field 'ivWarnBehindRight'", ImageView.class);
    target.ivWarnBehind = Utils.findRequiredViewAsType(source, R.id.iv_warn_behind, "field 'ivWarnBehind'", ImageView.class);
    target.ivWarnBehindLeft = Utils.findRequiredViewAsType(source, R.id.iv_warn_behind_left, "field 'ivWarnBehindLeft'", ImageView.class);
    target.flWarnRight = Utils.findRequiredViewAsType(source, R.id.fl_warn_right, "field 'flWarnRight'", FrameLayout.class);
    target.flWarnAhead = Utils.findRequiredViewAsType(source, R.id.fl_warn_ahead, "field 'flWarnAhead'", FrameLayout.class);
    target.flWarnLeft = Utils.findRequiredViewAsType(source, R.id.fl_warn_left, "field 'flWarnLeft'", FrameLayout.class);
    target.flWarnbehindRight = Utils.findRequiredViewAsType(source, R.id.fl_warn_behind_right, "field 'flWarnbehindRight'", FrameLayout.class);
    target.flWarnbehind = Utils.findRequiredViewAsType(source, R.id.fl_warn_behind, "field 'flWarnbehind'", FrameLayout.class);
    target.flWarnbehindLeft = Utils.findRequiredViewAsType(source, R.id.fl_warn_behind_left, "field 'flWarnbehindLeft'", FrameLayout.class);
    // The lane area must be a ConstraintLayout in the layout, or the next lookup throws.
    target.ivLane = Utils.findRequiredViewAsType(source, R.id.iv_lane, "field 'ivLane'", ImageView.class);
    target.rLLaneSingleCar = Utils.findRequiredViewAsType(source, R.id.rl_lane_single_car, "field 'rLLaneSingleCar'", ConstraintLayout.class);
    target.ivWarnNoLane = Utils.findRequiredViewAsType(source, R.id.iv_warn_no_lane, "field 'ivWarnNoLane'", ImageView.class);
    target.ivWarnRightMore = Utils.findRequiredViewAsType(source, R.id.iv_warn_right_more, "field 'ivWarnRightMore'", ImageView.class);
    // Bound only in this binder, not in the second warning screen's.
    target.ivWarnCarRetrograde = Utils.findRequiredViewAsType(source, R.id.iv_warn_car_retrograde, "field 'ivWarnCarRetrograde'", ImageView.class);
    target.ivWarnLeftMore = Utils.findRequiredViewAsType(source, R.id.iv_warn_left_more, "field 'ivWarnLeftMore'", ImageView.class);
    // Small text labels for ahead, ahead-right and ahead-left.
    target.tvWarnAheadSmall = Utils.findRequiredViewAsType(source, R.id.tv_warn_ahead_small, "field 'tvWarnAheadSmall'", TextView.class);
    target.tvWarnAheadRightSmall = Utils.findRequiredViewAsType(source, R.id.tv_warn_ahead_right_small, "field 'tvWarnAheadRightSmall'", TextView.class);
    target.tvWarnAheadLeftSmall = Utils.findRequiredViewAsType(source, R.id.tv_warn_ahead_left_small, "field 'tvWarnAheadLeftSmall'", TextView.class);
    target.rlLimit = Utils.findRequiredViewAsType(source, R.id.rl_limit, "field 'rlLimit'", RelativeLayout.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.ivWarnCarMore = Utils.findRequiredViewAsType(source, R.id.iv_warn_car_more, "field 'ivWarnCarMore'", ImageView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.ivAdver = Utils.findRequiredViewAsType(source, R.id.iv_adver, "field 'ivAdver'", ImageView.class);
    target.tvAdver = Utils.findRequiredViewAsType(source, R.id.tv_adver, "field 'tvAdver'", TextView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local and cleared before the field writes, so a repeated call throws at the
    // check instead of clearing twice.
    BaseNaviWarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same field set as the constructor, in the same order; any binding added above needs its null
    // here.
    target.llAdvice = null;
    target.tvAdvice = null;
    target.ivStraight = null;
    target.tvStraight = null;
    target.ivLeft = null;
    target.tvLeft = null;
    target.ivRight = null;
    target.tvRight = null;
    target.ivShadowAhead = null;
    target.ivShadowRight = null;
    target.ivShadowBehindRight = null;
    target.ivShadowLeft = null;
    target.ivShadowBehindRLeft = null;
    target.ivWarnTurn = null;
    target.ivWarnRight = null;
    target.ivWarnAhead = null;
    target.ivWarnLeft = null;
    target.ivWarnBehindRight = null;
    target.ivWarnBehind = null;
    target.ivWarnBehindLeft = null;
    target.flWarnRight = null;
    target.flWarnAhead = null;
    target.flWarnLeft = null;
    target.flWarnbehindRight = null;
    target.flWarnbehind = null;
    target.flWarnbehindLeft = null;
    target.ivLane = null;
    target.rLLaneSingleCar = null;
    target.ivWarnNoLane = null;
    target.ivWarnRightMore = null;
    target.ivWarnCarRetrograde = null;
    target.ivWarnLeftMore = null;
    target.tvWarnAheadSmall = null;
    target.tvWarnAheadRightSmall = null;
    target.tvWarnAheadLeftSmall = null;
    target.rlLimit = null;
    target.tvLimit = null;
    target.ivWarnCarMore = null;
    target.ivWeather = null;
    target.ivAdver = null;
    target.tvAdver = null;
    target.tvWarn = null;

    // Parent levels clear next, including the panel-style click listeners.
    super.unbind();
  }
}
