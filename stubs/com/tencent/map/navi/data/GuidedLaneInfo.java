// Stand-in for the navigation SDK's GuidedLaneInfo data: the code only passes it along.
package com.tencent.map.navi.data;

public class GuidedLaneInfo {
}
