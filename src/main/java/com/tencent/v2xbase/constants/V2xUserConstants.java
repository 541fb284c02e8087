/*
 * String constants for user sign-in type, car type and car kind, each set gathered into an array,
 * plus marker annotations for these string sets.
 */
package com.tencent.v2xbase.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface V2xUserConstants {

    String TYPEID_WX = "weixin";
    String TYPEID_PHONE = "phone";
    String TYPEID_ANONYMOUS = "anonymous";
    String[] TYPEID_ARRAY = new String[]{TYPEID_WX, TYPEID_PHONE, TYPEID_ANONYMOUS};

    String CARTYPE_SUV = "SUV";
    String CARTYPE_CAR = "小轿车";
    String CARTYPE_MPV = "MPV";
    String CARTYPE_MOTOR = "摩托车";
    String CARTYPE_BUS = "巴士";
    String CARTYPE_TRUCK = "卡车";
    String CARTYPE_OTHER = "其他车";

    String CARKIND_SOCIETY = "社会车辆";
    String CARKIND_POLICE = "警车";
    String CARKIND_AMBULANCE = "救护车";
    String CARKIND_FIRE = "消防车";
    String CARKIND_ENGINEERING = "工程车";

    /**
     * The array order differs from the declaration order: the car string comes first, ahead of
     * SUV.
     */
    String[] CARTYPE_ARRAY = new String[]{CARTYPE_CAR, CARTYPE_SUV, CARTYPE_MPV, CARTYPE_MOTOR, CARTYPE_BUS, CARTYPE_OTHER};
    String[] CARKIND_ARRAY = new String[]{CARKIND_SOCIETY, CARKIND_POLICE, CARKIND_AMBULANCE, CARKIND_FIRE, CARKIND_ENGINEERING};

    /**
     * SOURCE retention drops these markers at compile time, so they only annotate code for readers
     * and lint tools.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TypeId {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface carType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface carKind {
    }
}
