package com.valdanix.westlink.activity;

import com.valdanix.westlink.R;
import com.valdanix.westlink.mvp.presenter.V2XModulePresenter;
import com.tencent.map.navi.car.TencentCarNaviManager;

/**
 * The second navigation screen: navigation with the V2X warnings of
 * BaseNaviWarnActivity2. It registers its views and callback with the navigation manager and
 * runs the V2X module while it lives.
 */
public class NaviWarnActivity2 extends BaseNaviWarnActivity2 {
    private V2XModulePresenter v2XModulePresenter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_navi_warn);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        mTencentCarNaviManager = new TencentCarNaviManager(this);
        mTencentCarNaviManager.addNaviView(mCarNaviView);
        mTencentCarNaviManager.addNaviView(customView);
        mTencentCarNaviManager.setNaviCallback(mTencentNaviCallback);
        v2XModulePresenter = new V2XModulePresenter(this);
        v2XModulePresenter.initV2X();
        v2XModulePresenter.listener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        v2XModulePresenter.destroy();
    }
}
