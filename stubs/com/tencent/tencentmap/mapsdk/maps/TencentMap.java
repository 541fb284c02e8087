// Stand-in for the map SDK's map object (a renderer); the code only holds a reference to it.
package com.tencent.tencentmap.mapsdk.maps;

public interface TencentMap {
}
