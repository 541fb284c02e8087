package com.tencent.v2xbase.constants;

/**
 * 碰撞相关常量
 */
public interface V2xCollisionConstants {
    // 碰撞阶段状态 START
    int COLLISION_TYPE_START_FRAME = 16;
    /**
     * 16 and 17 are also used by other colType codes, so read them only as frame markers.
     */
    int COLLISION_TYPE_END_FRAME = 17;
    // 碰撞阶段状态 END

    int COLLISION_COLTYPE_UNKNOWN = 0;
    /**
     * Codes are not declared in numeric order, and 13 is unused. They match V2xConstants.colType,
     * so change both together.
     */
    int COLLISION_COLTYPE_STOP = 3;// Brake 停车
    int COLLISION_COLTYPE_COL = 1;// COL 追尾
    int COLLISION_COLTYPE_LOSTCONTROL = 4; // 失控
    int COLLISION_COLTYPE_TAKE = 5;  // 超车
    int COLLISION_COLTYPE_CHANGE = 7; //变道
    int COLLISION_COLTYPE_BREAK = 2; //  break
    int COLLISION_COLTYPE_REVERSE = 6; //逆行
    int COLLISION_COLTYPE_RAMPIN = 8; // 匝道汇入
    int COLLISION_COLTYPE_RAMPOUT = 9; // 匝道驶出

    int COLLISION_COLTYPE_SELF_RAMPIN = 10; // 本车 匝道汇入
    int COLLISION_COLTYPE_SELF_RAMPOUT = 11; // 本车 匝道驶出
    int COLLISION_COLTYPE_LANE_CHANGE_RIGHT = 12;// 变道
    int COLLISION_COLTYPE_LANE_BLIND_STOP = 14;// 盲区预警
    int COLLISION_COLTYPE_EMERGENCY_BRAKING = 15;// 紧急刹车

    // 目标类型
    int COLLISION_OBJECTTYPE_ABNORMAL = 0;//异常车辆/不存在
    /**
     * Values 0 to 14 match V2xConstants.objType one to one.
     */
    int COLLISION_OBJECTTYPE_CAR = 1;//小汽车
    int COLLISION_OBJECTTYPE_PERSON = 2; //行人
    int COLLISION_OBJECTTYPE_ANIMAL = 3;//动物
    int COLLISION_OBJECTTYPE_TRUNK = 4;//卡车
    int COLLISION_OBJECTTYPE_POLICE = 5;//警车
    int COLLISION_OBJECTTYPE_STONE = 6;//石块
    int COLLISION_OBJECTTYPE_AMBULANCE = 7;//救护车
    int COLLISION_OBJECTTYPE_MAINTENANCE = 8;//养护车
    int COLLISION_OBJECTTYPE_ACCIDENT = 9;//事故车
    int COLLISION_OBJECTTYPE_ROADWORKS = 10;//道路施工
    int COLLISION_OBJECTTYPE_THROW_OBJECTS = 11;//抛洒物
    int COLLISION_OBJECTTYPE_BICYCLE = 12;//非机动车
    int COLLISION_OBJECTTYPE_MOTORCYCLE = 13;//摩托车
    int COLLISION_OBJECTTYPE_BUS = 14;//公交车

    // 预警等级
    int WARRINGLEVEL_NULL = 0;
    /**
     * Same numbers as V2xConstants.level.
     */
    int WARRINGLEVEL_YELLOW = 1;
    int WARRINGLEVEL_ORANGE = 2;
    int WARRINGLEVEL_RED = 3;

    // 标记
    int COLLISION_FLAGTYPE_NONE = 0;
    /**
     * Same numbers as V2xConstants.flag.
     */
    int COLLISION_FLAGTYPE_BYTRUNK = 1;
    int COLLISION_FLAGTYPE_BYCAR = 2;

    // 方位
    int COLLISION_ORENTATION_TOP = 1;
    int COLLISION_ORENTATION_BOTTOM = 2;
    /**
     * LEFT is 4 and RIGHT is 3, the reverse of reading order; V2xConstants.orientation uses the
     * same mapping.
     */
    int COLLISION_ORENTATION_LEFT = 4;
    int COLLISION_ORENTATION_RIGHT = 3;
    int COLLISION_ORENTATION_RIGHTTOP = 5;
    int COLLISION_ORENTATION_RIGHTBOTTOM = 6;
    int COLLISION_ORENTATION_LEFTTOP = 7;
    int COLLISION_ORENTATION_LEFTBOTTOM = 8;
    /**
     * One past the highest direction (8), so an array of this size can be indexed by any
     * direction. In V2xConstants.orientation, 9 means CollisionOriLeftRightTop instead.
     */
    int COLLISION_ORENTATION_COUNT = 9;
}
