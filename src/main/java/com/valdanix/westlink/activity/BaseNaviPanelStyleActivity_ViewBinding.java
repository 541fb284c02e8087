/*
 * Wires the panel-style screen's views and two click handlers onto the activity, as one link in a
 * chain of binders whose constructors run parent first. RootActivity's ButterKnife.bind builds it
 * after onInit has set the layout, and unbind reverses it, clearing this level before calling up
 * the chain. Each level keeps its own target, so a second unbind fails at the first level it
 * reaches.
 */
package com.valdanix.westlink.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;
import com.valdanix.westlink.view.TxShowPushView;

/**
 * Binds the settings, warning and light panel views of BaseNaviPanelStyleActivity after its parent's
 * and sends clicks on the warning close and settings close views to target.onClick.
 */
public class BaseNaviPanelStyleActivity_ViewBinding extends BaseNaviCallbackActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks these bindings as cleared.
   */
  private BaseNaviPanelStyleActivity target;

  private View llBottomView;
  private View tvTnCloseView;

  /**
   * Searches the whole window, so the layout must already be set.
   */
  public BaseNaviPanelStyleActivity_ViewBinding(BaseNaviPanelStyleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseNaviPanelStyleActivity_ViewBinding(final BaseNaviPanelStyleActivity target, View source) {
    // Parent fields are bound before this level's, so a missing parent view fails first.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.llNaviSetting = Utils.findRequiredViewAsType(source, R.id.layout_navi_setting, "field 'llNaviSetting'", LinearLayout.class);
    target.rgDayOrNightMode = Utils.findRequiredViewAsType(source, R.id.rg_dayOrNightMode, "field 'rgDayOrNightMode'", RadioGroup.class);
    target.rgNavigation = Utils.findRequiredViewAsType(source, R.id.rg_navigation, "field 'rgNavigation'", RadioGroup.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.clWarn = Utils.findRequiredViewAsType(source, R.id.cl_warn, "field 'clWarn'", ConstraintLayout.class);
    target.rlAdver = Utils.findRequiredViewAsType(source, R.id.rl_adver, "field 'rlAdver'", CardView.class);
    target.videoAdver = Utils.findRequiredViewAsType(source, R.id.video_adver, "field 'videoAdver'", TxShowPushView.class);
    target.llTrafficLight = Utils.findRequiredViewAsType(source, R.id.ll_traffic, "field 'llTrafficLight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
    llBottomView = view;
    // Clicks are debounced: a second click before the main thread posts again is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tn_close, "method 'onClick'");
    tvTnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseNaviPanelStyleActivity target = this.target;
    // Checked before any clearing, so a repeated unbind changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNaviSetting = null;
    target.rgDayOrNightMode = null;
    target.rgNavigation = null;
    target.clRoot = null;
    target.clWarn = null;
    target.rlAdver = null;
    target.videoAdver = null;
    target.llTrafficLight = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // handlers.
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    tvTnCloseView.setOnClickListener(null);
    tvTnCloseView = null;

    // The parent clears its own fields last, reversing the constructor's order.
    super.unbind();
  }
}
