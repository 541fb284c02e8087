package com.tencent.v2xbase.constants;

/**
 * 导航常量
 */
public class NaviConstants {
    // 导航转向
    public @interface NaviAction {
        //实际转向开始 dirt_back(4)
        int DIRT_BACK = 4;//掉头
        int DIRT_LEFT = 2;//左转
        int DIRT_LEFT_FRONT = 6;//左车前向左转弯
        int DIRT_RIGHT = 3;//右转
        int DIRT_RIGHT_FRONT = 7;//右车前向右转弯

        int DIRT_RIGHT_TURN = 21;
        int DIRT_NONE = -1;

        /**
         * 1001 sits far from the small turn codes (-1, 2 to 7, 21), so it cannot equal any of
         * them.
         */
        int DIRT_STRAIGHT = 1001;
        // 实际转向结束
    }
}
