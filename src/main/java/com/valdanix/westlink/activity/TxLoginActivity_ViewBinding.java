/*
 * Connects TxLoginActivity to its layout after the parent binding has done its own work. It binds
 * iv_back into the activity's ivBack field and routes clicks on iv_weixin and tv_login to the
 * activity's onClick through debouncing listeners. unbind releases these references and then lets
 * the parent unbind.
 */
package com.valdanix.westlink.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdanix.westlink.R;

public class TxLoginActivity_ViewBinding extends BaseGetCodeActivity_ViewBinding {
    private TxLoginActivity target;

    private View ivWeixinView;
    private View tvLoginView;

    public TxLoginActivity_ViewBinding(TxLoginActivity target) {
        // Without an explicit root, views are searched from the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TxLoginActivity_ViewBinding(final TxLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onClick'");
        ivWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TxLoginActivity target = this.target;
        // Clearing target on the first call makes any second unbind throw instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;

        ivWeixinView.setOnClickListener(null);
        ivWeixinView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;

        super.unbind();
    }
}
