/*
 * Binds BaseGetCodeActivity's get-code text view, phone field and code field into its fields, and
 * routes clicks on get-code and back to onClick through debouncing listeners. Lookups start from
 * the window's decor view unless another root is given. unbind nulls all three fields, detaches
 * both listeners and throws if the binding was already cleared.
 */
package com.valdanix.westlink.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;

public class BaseGetCodeActivity_ViewBinding implements Unbinder {
  private BaseGetCodeActivity target;

  private View tvGetCodeView;

  private View ivBackView;

  public BaseGetCodeActivity_ViewBinding(BaseGetCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseGetCodeActivity_ViewBinding(final BaseGetCodeActivity target, View source) {
    this.target = target;

    View view;
    // The get-code view is looked up once, then cast for the field and reused for the listener.
    // Its description names both the field and the method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtGetCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtGetCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseGetCodeActivity target = this.target;
    // target is nulled before anything else is cleared, so a second unbind fails at this check
    // instead of reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.edtPhone = null;
    target.edtGetCode = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
