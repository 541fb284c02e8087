// Stand-in for the navigation SDK's day/night map style choice.
package com.tencent.map.navi.car;

public enum DayNightMode {
    AUTO_MODE, DAY_MODE, NIGHT_MODE
}
