// Stand-in for the navigation SDK's car navigation manager (an engine): route guidance is not computed
// here, so it takes the views, the callback and the settings the code gives it and has nothing to send
// them.
package com.tencent.map.navi.car;

import android.content.Context;

import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.TencentNaviCallback;

public class TencentCarNaviManager {

    public TencentCarNaviManager(Context context) {
    }

    public void addNaviView(INaviView naviView) {
    }

    public void setNaviCallback(TencentNaviCallback callback) {
    }

    public void setEnlargedIntersectionEnabled(boolean enabled) {
    }
}
