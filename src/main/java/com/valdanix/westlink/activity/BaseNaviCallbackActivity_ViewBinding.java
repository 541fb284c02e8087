/*
 * Binds the views of a navigation activity's layout into that activity's fields and routes taps on
 * three of them to its onClick. The constructor searches a root view, writes each found view into
 * the target's fields and attaches a debouncing listener to each clickable view. unbind reverses
 * this: it nulls the target's fields, detaches the listeners and may run only once. The three
 * clickable views are also kept here so their listeners can be removed later.
 */
package com.valdanix.westlink.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;
import com.tencent.map.navi.car.CarNaviView;

public class BaseNaviCallbackActivity_ViewBinding implements Unbinder {
  private BaseNaviCallbackActivity target;

  /**
   * Kept so unbind can detach the listeners; the close and submit views have no field on the
   * target, so this is the only reference to them.
   */
  private View llErrWarnUploadView;
  private View tvTnCloseErrWarnUploadView;
  private View tvSubmitErrWarnUploadView;

  public BaseNaviCallbackActivity_ViewBinding(BaseNaviCallbackActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseNaviCallbackActivity_ViewBinding(final BaseNaviCallbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mCarNaviView = Utils.findRequiredViewAsType(source, R.id.car_navi_view, "field 'mCarNaviView'", CarNaviView.class);
    View view;
    // Lookup and cast are separate steps here because the same view also needs a click listener.
    view = Utils.findRequiredView(source, R.id.ll_err_warn_upload, "field 'llErrWarnUpload' and method 'onClick'");
    target.llErrWarnUpload = Utils.castView(view, R.id.ll_err_warn_upload, "field 'llErrWarnUpload'", LinearLayout.class);
    llErrWarnUploadView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run once
    // after the last accepted one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutNaviErrWarnUpload = Utils.findRequiredViewAsType(source, R.id.layout_navi_err_warn_upload, "field 'layoutNaviErrWarnUpload'", LinearLayout.class);
    target.rgItem1 = Utils.findRequiredViewAsType(source, R.id.rg_item1, "field 'rgItem1'", RadioGroup.class);
    target.rgItem2 = Utils.findRequiredViewAsType(source, R.id.rg_item2, "field 'rgItem2'", RadioGroup.class);
    target.rgItem3 = Utils.findRequiredViewAsType(source, R.id.rg_item3, "field 'rgItem3'", RadioGroup.class);
    target.cbItem1 = Utils.findRequiredViewAsType(source, R.id.cb_item1, "field 'cbItem1'", CheckBox.class);
    target.cbItem2 = Utils.findRequiredViewAsType(source, R.id.cb_item2, "field 'cbItem2'", CheckBox.class);
    target.cbItem3 = Utils.findRequiredViewAsType(source, R.id.cb_item3, "field 'cbItem3'", CheckBox.class);
    target.cbItem4 = Utils.findRequiredViewAsType(source, R.id.cb_item4, "field 'cbItem4'", CheckBox.class);
    target.cbItem5 = Utils.findRequiredViewAsType(source, R.id.cb_item5, "field 'cbItem5'", CheckBox.class);
    target.cbItem6 = Utils.findRequiredViewAsType(source, R.id.cb_item6, "field 'cbItem6'", CheckBox.class);
    target.edtWebPw = Utils.findRequiredViewAsType(source, R.id.edt_webPw, "field 'edtWebPw'", EditText.class);
    // Bound only for its click; nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.tv_tn_close_err_warn_upload, "method 'onClick'");
    tvTnCloseErrWarnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_err_warn_upload, "method 'onClick'");
    tvSubmitErrWarnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseNaviCallbackActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNaviView = null;
    target.llErrWarnUpload = null;
    target.layoutNaviErrWarnUpload = null;
    target.rgItem1 = null;
    target.rgItem2 = null;
    target.rgItem3 = null;
    target.cbItem1 = null;
    target.cbItem2 = null;
    target.cbItem3 = null;
    target.cbItem4 = null;
    target.cbItem5 = null;
    target.cbItem6 = null;
    target.edtWebPw = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    llErrWarnUploadView.setOnClickListener(null);
    llErrWarnUploadView = null;
    tvTnCloseErrWarnUploadView.setOnClickListener(null);
    tvTnCloseErrWarnUploadView = null;
    tvSubmitErrWarnUploadView.setOnClickListener(null);
    tvSubmitErrWarnUploadView = null;
  }
}
