/*
 * Process-wide settings held as public static fields: server addresses, report and polling
 * periods, feature switches, and which collision-warning mode and server version to assume. No
 * field is final, so any code can change a value at runtime and every later reader sees the new
 * value. Defaults are built from V2xConstants values.
 */
package com.tencent.v2xbase.config;

import com.tencent.v2xbase.constants.V2xConstants;

public class Config {
    //新云环境
    public static String BASE_WEB_URL = "";

    /**
     * Holds one of the V2xConstants WS_TYPE_* values; the default 0 selects normal collision
     * warning.
     */
    public static int WS_TYPE = V2xConstants.WS_TYPE_NORMAL_COLLISION;//0 普通碰撞预警，1 互补预警

    //控制服务器
    public static String BASE_CONTRON_URL = "http://127.0.0.1:4291";
    //CV传输车辆类型
    public static int SET_CAR_TYPE = V2xConstants.ptcType.invalided.type;
    //CV上报更新周期，ms単位
    public static long UPDATE_CAR_INFO_TIMER = 1000;
    //AV获取热区周期，ms単位
    public static long GET_SERVER_TIMER = 5 * 1000;
    //打印log开关
    public static boolean IS_LOG = true;
    //A页面和B页面的切换监听控制
    public static boolean AUTO_SWITCH_REGION = false;
    //是否拉起测试APP测试
    public static boolean IS_LOCAL_COMPUTE_CAPACITY = false;
    //车环境：是否检测前障碍物碰撞
    public static boolean FEATURE_OBSTACLE_AVOIDANCE = false; //有接前障碍物检测/激光雷达的车打开，否则false

    public static boolean IS_SIMULATOR = false;//是否是模拟器测试，不是则使用高精度定位
    public static boolean IS_DEBUG_MODE = false;
    //是否自定义高精定位，针对未使用推荐SDK,所以需要自行实现高精度定位
    public static boolean IS_USE_CUSTOM_GPS = false;

    //测试云控下发的是否是0.2版本
    public static boolean IS_SEND_GPS_02 = false;

    //其他模块的一些变量
    public static int SERVER_VER_CODE = V2xConstants.SERVER_VER_CODE_2; //根据服务器版本设置的值
    //上报坐标是否是WGS84坐标
    public static boolean IS_POST_TYPE_WGS84 = true;
    //需要连接OBU测试的时候使用的服务器地址
    public static String URL_OBU_TEST = null;
    //需要开启NTP对时测试的时候配置正确的地址，当前不为null表示开启NTP对时
    public static String NTP_TEST_URL = null;
    //是否开启盒子的进程保活服务
    public static boolean IS_FOREGROUND_SERVICE = true;
    //老的点云转换活着数据处理算法是否可用
    public static boolean isSupportObuAndNet = false;
    //自己的测试服务器
    public static String URL_TESTSERVER = "";

    //mobile上
    public static boolean IS_SHOW_TOAST = true;
    /**
     * Starts disabled.
     */
    public static boolean LANE_LOCATION_ENABLE = false;
    /**
     * This switch is a string, not a boolean; it defaults to "off".
     */
    public static String HPGPS_ENABLE = "off";
}
