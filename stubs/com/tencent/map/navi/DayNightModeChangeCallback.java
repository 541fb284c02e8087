// Stand-in for the navigation SDK's day/night switch callback: told true when the map turns to night.
package com.tencent.map.navi;

public interface DayNightModeChangeCallback {
    void onDayNightModeChanged(boolean isNight);
}
