package com.valdanix.westlink.activity;

import com.valdanix.westlink.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen that receives every EventBean posted on the default EventBus, on the main thread, in
 * onGetEvent, from onInit until onDestroy.
 */
public class BaseEventBusRootActivity extends RootActivity {

    @Override
    protected void onInit() {
        super.onInit();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(EventBean bean) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
