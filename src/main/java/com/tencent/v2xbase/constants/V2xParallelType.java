/*
 * Int codes for no parallel vehicle, a left one or a right one.
 */
package com.tencent.v2xbase.constants;

/**
 * 平行车 左右的type
 */
public @interface V2xParallelType {
    int PARALLEL_NONE = 0;
    int PARALLEL_LEFT = 1;
    int PARALLEL_RIGHT = 2;
}
