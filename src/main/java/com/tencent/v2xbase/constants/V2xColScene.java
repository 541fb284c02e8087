/*
 * Scene lookup tables kept as int[][] constants inside nested annotation types, one set per
 * collision mode; norCol is deprecated, so aroundCol is the set in current use.
 */
package com.tencent.v2xbase.constants;

public interface V2xColScene {

    /**
     * 普通碰撞预警：
     * 前向连环追尾、盲区预警、地磁盲点
     */
    @Deprecated
    @interface norCol {
        int[][] SCENE_FRONT_COLLISION = {{1}, {1, 4, 13}, {0}, {1}};
        int[][] SCENE_SINGULAR_CAR = {{3, 21}, {1}, {0}, {1, 5, 7}};
        int[][] SCENE_CHANGE_ROAD = {{3, 21}, {1}, {0}, {1, 5, 7}};
        int[][] SCENE_RING_ROAD = {{3, 21}, {1}, {0}, {1, 5, 7}};
    }

    /**
     * 环境碰撞预警场景
     * 前向连环追尾、车辆识别、盲区告警、环路场景。
     */
    @interface aroundCol{
        /**
         * Every aroundCol row is a two-int pair, unlike the four variable-length groups per scene
         * in norCol.
         */
        int[][] SCENE_FRONT_COLLISION = {{1,1}, {1, 4},{1, 13},{33, 1},{33, 4}};
        int[][] SCENE_SINGULAR_CAR = {{3, 1}, {21, 1},{31, 1}};
        int[][] SCENE_BLIND_SPOT = {{14, 1}, {35, 1}};
        int[][] SCENE_RING_ROAD = {{10, 1}, {8, 1}};
    }
}
