// Stand-in for the navigation SDK's car navigation manager (an engine): it holds the views and the
// callback the code registers and the settings it is given; route guidance itself is not computed here,
// so its events come from whoever drives the registered views and callback.
package com.tencent.map.navi.car;

import android.content.Context;

import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.TencentNaviCallback;

import java.util.ArrayList;
import java.util.List;

public class TencentCarNaviManager {
    private final Context context;
    private final List<INaviView> naviViews = new ArrayList<>();
    private TencentNaviCallback naviCallback;
    private boolean enlargedIntersectionEnabled = true;

    public TencentCarNaviManager(Context context) {
        this.context = context;
    }

    public void addNaviView(INaviView naviView) {
        if (!naviViews.contains(naviView)) {
            naviViews.add(naviView);
        }
    }

    public void setNaviCallback(TencentNaviCallback callback) {
        this.naviCallback = callback;
    }

    public void setEnlargedIntersectionEnabled(boolean enabled) {
        this.enlargedIntersectionEnabled = enabled;
    }
}
