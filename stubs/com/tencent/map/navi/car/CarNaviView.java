// Stand-in for the navigation SDK's map view (a renderer): a plain surface that keeps the navigation and
// day/night modes it is set to and shows the day/night choice as its colour; it draws no map.
package com.tencent.map.navi.car;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.INaviView;

public class CarNaviView extends FrameLayout implements INaviView {
    private NaviMode naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
    private DayNightMode dayNightMode = DayNightMode.AUTO_MODE;
    private DayNightModeChangeCallback dayNightModeChangeCallback;

    public CarNaviView(Context context) {
        this(context, null);
    }

    public CarNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDayNightMode(dayNightMode);
    }

    public void setNaviMode(NaviMode naviMode) {
        this.naviMode = naviMode;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
        setBackgroundColor(dayNightMode == DayNightMode.NIGHT_MODE ? Color.rgb(0x1B, 0x22, 0x2C) : Color.rgb(0xE8, 0xEC, 0xE4));
    }

    public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback) {
        this.dayNightModeChangeCallback = callback;
    }
}
