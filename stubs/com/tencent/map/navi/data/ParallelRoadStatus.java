// Stand-in for the navigation SDK's ParallelRoadStatus data: the code only passes it along.
package com.tencent.map.navi.data;

public class ParallelRoadStatus {
}
