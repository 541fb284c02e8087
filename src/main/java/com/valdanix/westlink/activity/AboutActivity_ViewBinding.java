/*
 * Connects AboutActivity's send view to its onClick through a debouncing listener. When no root
 * view is passed, views are looked up from the window's decor view. unbind detaches the listener
 * and drops the references.
 */
package com.valdanix.westlink.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvSendView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_send view; the description string names the
    // failed binding in that error.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled before the views are cleared, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
