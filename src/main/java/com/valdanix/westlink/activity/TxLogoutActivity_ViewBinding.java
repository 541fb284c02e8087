/*
 * Binds TxLogoutActivity's iv_back and tv_logout so their clicks reach its onClick. It uses
 * debouncing listeners so rapid repeated taps are dropped. The views are kept so unbind can detach
 * their listeners later.
 */
package com.valdanix.westlink.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;

public class TxLogoutActivity_ViewBinding implements Unbinder {
    private TxLogoutActivity target;

    private View ivBackView;
    private View tvLogoutView;

    public TxLogoutActivity_ViewBinding(TxLogoutActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    public TxLogoutActivity_ViewBinding(final TxLogoutActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TxLogoutActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call. Unlike the login
        // binding, this class has no parent binding to release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
    }
}
