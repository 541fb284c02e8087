package com.tencent.v2xbase.constants;

public interface V2xConstants {

    //服务器版本
    int SERVER_VER_CODE_1 = 1; //旧版本，云控直接返回三个tag，不再客户端切换
    /**
     * Config.SERVER_VER_CODE defaults to this value.
     */
    int SERVER_VER_CODE_2 = 2; //新版本，云控返回通一个tag，由客户端切换

    //碰撞预警逻辑模式：0 普通碰撞，1 互补碰撞
    int WS_TYPE_NORMAL_COLLISION = 0; //0 普通碰撞预警
    int WS_TYPE_AROUND_COLLISION = 1; //1 互补预警
    @Deprecated int WS_TYPE_TWIN_WHOAMI = 2; //2 数据分析接口，用于OBU和云控的数据比较

    /**
     * type is public and not final, so writing to it changes the shared enum constant for the
     * whole process.
     */
    enum ptcType {
        /**
         * -1 is the default of Config.SET_CAR_TYPE. The other codes 1, 4, 13 and 14 equal objType
         * car, truck, motorcycle and bus.
         */
        invalided(-1, "invalided", "其他车"),
        car(1, "car", "小轿车"),
        truck(4, "truck", "卡车"),
        motor(13, "motor", "摩托车"),
        bus(14,"bus","巴士");


        public int type;
        public final String typeName;
        public final String name;

        /**
         * The parameter order is (type, name, typeName): the English word goes to name and the
         * Chinese label goes to typeName.
         */
        ptcType(int type, String name, String typeName) {
            this.name = name;
            this.type = type;
            this.typeName = typeName;
        }
    }

    //红绿灯类型
    @interface trafficLight {
        /**
         * GREEN is 1, RED is 2 and YELLOW is 3; this does not follow the light sequence, so always
         * use these names.
         */
        int RED = 2; //红
        int GREEN = 1; //绿
        int YELLOW = 3; //黄
    }

    // 障碍物类型
    @interface objType {
        int V2XObjTypeUnknonwn = 0;
        int V2XObjTypeCars = 1;//小汽车
        int V2XObjTypePersion = 2; //行人
        int V2XObjTypeAnimal = 3;//动物
        int V2XObjTypeTrunk = 4;//卡车
        int V2XObjTypePolice = 5;//警车
        int V2XObjTypeStone = 6;//石块
        int V2XObjTypeAmbulance = 7;//救护车
        int V2XObjTypeMaintenance = 8;//养护车
        int V2XObjTypeAccident = 9;//事故车
        int V2XObjTypeRoadworks = 10;//道路施工
        int V2XObjTypeThrowObjects = 11;//道路抛洒物
        int V2XObjTypeBicycle = 12;//非机动车
        int V2XObjTypeMotorcycle = 13;//摩托车
        int V2XObjTypeBus = 14;//公交车
        int V2XObjTypeTrafficCone = 15; //锥桶
        int V2XObjSmallRain = 16; //小雨
        int V2XObjBigRain = 17; // 大雨
        int V2XObjFog = 18; //大雾
        int V2XObjTypeDeeppit = 20; //坑洼
        /**
         * Listed after 20, but the number is what matters, not the line order.
         */
        int V2XObjTypeFire = 19; // 火情
        int V2XObjTypeStagnantwater = 21; //积水
        int V2XObjTypeSpeedLimit = 22; //限速
        int V2XObjTypeHeightLimit = 23; //限高
        int V2XObjTypeWidthLimit = 24; //限宽
        int V2XObjTypeRoadSlippery = 25; //路面湿滑
        int V2XObjTypeRoadSharpTurn = 26; //急弯
        int V2XObjTypeUav = 27;//无人机
        int V2XObjTypeUsv = 28;//无人车
        int V2XObjTypeBadWeather = 29; //极端天气
        int V2XObjTypeTrafficControl = 30; //交通管制预警
        int V2XObjTypeRemoveSpeedLimit = 31; //解除限速
        int V2XObjTypeTrafficLight = 32; //红绿灯

        int V2XObjTypeWeightLimit = 33; //限重
        int V2XObjTypeAbortTurnLeft = 34; //禁止向左
        int V2XObjTypeAbortTurnRight = 35; //禁止向右
        int V2XObjTypeAbortGoStraight = 36; //禁止直行
        int V2XObjTypeAbortTurnAround = 37; //禁止掉头
        int V2XObjTypeAbortOverTake = 38; //前方禁止超车
        int V2XObjTypeAbortParking = 39; //禁止停车

        int V2XObjTypeNoHonking = 40; // 禁止鸣笛
        int V2XObjTypeSchoolAhead = 41; //学校区域
        int V2XObjTypeAccidentProne = 42; //事故多发路段
        int V2XObjTypeRoadNarrowing = 43; //道路变窄
        int V2XObjTypeIce = 44; //结冰
        int V2XObjTypeStagnantwaterExpressway = 45; //积水 高速及以上
        int V2XObjTypeRoadworksExpressway = 46; //道路施工 高速及以上
        int V2XObjTypeDeeppitExpressway = 47; //坑洼 高速及以上
        int V2XObjTypeRoadSlipperyExpressway = 48; //路面湿滑 高速及以上
        int V2XObjTypeRoadSharpTurnExpressway = 49; //急弯 高速及以上
        int V2XObjTypeAccidentExpressway = 50; //事故 高速及以上
        int V2XObjTypeTrafficControltExpressway = 51; //交通管制预警 高速及以上
        int V2XObjTypeTrafficConeExpressway = 52; //锥桶 高速及以上

        int V2XObjTypeRoadNarrowingExpressway = 53; //道路变窄 高速及以上
        int V2XObjTypeStoneExpressway = 54; //石块 高速及以上
        int V2XObjTypeIceExpressway = 55; //结冰 高速及以上
        int V2XObjTypeThrowObjectsExpressway = 56; //抛洒物 高速及以上
        /**
         * The expressway variants 45 to 72 are separate codes, not offsets from the base types, so
         * no arithmetic maps one to the other.
         */
        int V2XObjBigRainExpressway = 57; //大雨
        int V2XObjFogExpressway = 58; //大雾
        int V2XObjTypHeightLimitExpressway = 59; //限高
        int V2XObjTypeWidthLimitExpressway = 60; //限宽
        int V2XObjTypeWeightLimitExpressway = 61; //限重
        int V2XObjTypeSpeedLimitExpressway = 62; //限速
        int V2XObjTypeRemoveSpeedLimitExpressway = 63; //解除限速

        int V2XObjTypeAbortTurnLeftExpressway = 64; //禁止左转
        int V2XObjTypeAbortTurnRightExpressway = 65 ; //禁止右转
        int V2XObjTypeAbortGoStraightExpressway = 66; //禁止直行
        int V2XObjTypeAbortTurnAroundExpressway = 67; //禁止掉头
        int V2XObjTypeAbortOverTakeExpressway = 68; //禁止超车
        int V2XObjTypeAbortParkingExpressway = 69; //禁止停车
        int V2XObjTypeNoHonkingExpressway = 70; //禁止鸣笛
        int V2XObjTypeSchoolAheadExpressway = 71; //学校区域
        int V2XObjTypeAccidentProneExpressway = 72; //事故多发路段

        int V2XObjTypeServiceAreaAhead = 73; //前方服务区
        int V2XObjTypeTwinConfig = 74; // 兜底障碍物类型
        int V2XObjTypeFollowStopFlag = 75;//跟车测试结束标记
        int V2XObjTypeWhoTestCaseEndFlag = 76; //单个用例结束标记
        int V2XObjTypeWhoTestAllEndFlag = 77; // 所有用例结束标记

        int V2XObjTypeStopFollowSign = 78; //停车让行标志
        int V2XObjTypeFollowStartFlag = 79;//跟车测试开始标记
        int V2XObjTypeTriCycle = 80;//三轮车
        int V2XObjTypeVan = 81; // 面包车
        int V2XObjTypeContainer = 82; // 集装箱
        int V2XObjTypeSpecial = 83; // 特殊车辆
        int V2XObjTypeRadarObj = 84; // 雷达点云

        // 分析结束标记，也就是模拟车收到了这个表示结束分析了，可以把数据全部上传服务器了
        int V2XObjTypeWhoAnalyzingStopFlag = 85;
        /**
         * One past the highest code (85). Raise it when a type is added, so arrays sized by Count
         * still cover every code.
         */
        int V2XObjTypeCount = 86;
    }

    // 标记
    @interface flag {
        int CollisionTypeFlagNone = 0;
        int CollisionTypeFlagBlockByTrunk = 1;
        int CollisionTypeFlagBlockByCar = 2;
    }

    // 预警等级
    @interface level {
        int WarringLevelNone = 0;
        int WarringLevelYellow = 1;
        int WarringLevelOrange = 2;
        int WarringLevelRed = 3;
    }

    @interface colType {
        //普通
        int CollisionTypeUnknown = 0;
        int CollisionTypeCol = 1;// 追尾
        int CollisionTypeBreak = 2;  // break
        int CollisionTypeStop = 3; // Brake 停车
        int CollisionTypeLostControl = 4; // 失控
        int CollisionTypeOverTake = 5;  // 超车
        int CollisionTypeReverse = 6; //逆行
        int CollisionTypeLaneChangeLeft = 7;
        int CollisionTypeRampIn = 8; // 匝道汇入
        int CollisionTypeRampOut = 9; // 匝道驶出
        int CollisionTypeSelfRampIn = 10; // 本车 匝道汇入
        int CollisionTypeSelfRampOut = 11; // 本车 匝道驶出
        int CollisionTypeLaneChangeRight = 12;// 变道
        int CollisionTypeBlindSpot = 14;// 盲区预警
        int CollisionTypeEmergencyBrakin = 15;// 紧急刹车

        int CollisionHittingTrafficLight = 16; //压线
        int CollisionHittedTrafficLight = 17; //闯红灯
        int CollisionTurnLeftAssistant = 18; //左转辅助
        int CollisionDriveSlow = 19; //车速慢
        /**
         * 32 is listed with the normal types but falls inside the 30 to 35 HRoad range.
         */
        int CollisionDriveSlowHRoad = 32;
        int CollisionGreenWave = 20; //绿波车速
        int CollisionNoReportStop = 21; //未避让停车
        int CollisionNoReportBrake = 22; //未避让急刹
        int CollisionNoReportCol = 23; //未避让碰撞

        int CollisionRampIn = 24; //匝道
        int CollisionTypeBottom = 25; //磁钉类，加到服务端的

        // 短程V2X类型
        int CollisionTypeLostControlHRoad = 30; // 失控
        int CollisionTypeStopHRoad = 31; // Brake 停车
        int CollisionTypeColHRoad = 33; // 追尾
        int CollisionTypeBreakHRoad = 34;  // break
        int CollisionTypeBlindSpotHRoad = 35;

        // 自定义类型，10000起
        int CollisionCustomGreenLight = 10000; //绿波车速
    }

    @interface orientation {
        /**
         * Only this list defines 0 (unknown); V2xCollisionConstants starts directions at 1.
         */
        int CollisionOriUnknown = 0;
        int CollisionOriTop = 1;
        int CollisionOriBottom = 2;
        int CollisionOriLeft = 4;
        int CollisionOriRight = 3;
        int CollisionOriRightTop = 5;
        int CollisionOriRightBottom = 6;
        int CollisionOriLeftTop = 7;
        int CollisionOriLeftBottom = 8;
        int CollisionOriLeftRightTop = 9;
    }
}
