// Stand-in for the navigation SDK's map orientation choice: car heading up (3D) or north up (2D).
package com.tencent.map.navi.car;

public enum NaviMode {
    MODE_3DCAR_TOWARDS_UP, MODE_2DMAP_TOWARDS_NORTH
}
