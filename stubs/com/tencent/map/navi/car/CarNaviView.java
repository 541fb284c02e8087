// Stand-in for the navigation SDK's map view (a renderer): a plain surface that shows the day/night choice
// as its colour; it draws no map, so the navigation mode changes nothing here, and with no day/night
// switch of its own it has no change to call back about.
package com.tencent.map.navi.car;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.INaviView;

public class CarNaviView extends FrameLayout implements INaviView {

    public CarNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDayNightMode(DayNightMode.AUTO_MODE);
    }

    public void setNaviMode(NaviMode naviMode) {
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        setBackgroundColor(dayNightMode == DayNightMode.NIGHT_MODE ? Color.rgb(0x1B, 0x22, 0x2C) : Color.rgb(0xE8, 0xEC, 0xE4));
    }

    public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback) {
    }
}
