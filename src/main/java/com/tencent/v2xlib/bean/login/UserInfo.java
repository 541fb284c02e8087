/*
 * User registration profile: the identity fields IDNumber, OpenID and TypeID, a phone number,
 * personal details, optional vehicle details and client platform fields. The field comments tie
 * validity to TypeID: Phone counts only for "iPhone", and the rest count for every type. OS,
 * OSVersion and AppType start with fixed defaults. Every other string starts null and
 * NeedAccountAudit starts false.
 */
package com.tencent.v2xlib.bean.login;

/**
 * A plain data class with no checks. Nothing enforces the TypeID rules or the empty-string
 * convention for the optional car fields, so callers must fill those fields themselves. OSVersion
 * defaults to a fixed string rather than one read from the device.
 */
public class UserInfo {



    //以下字段，只有TypeID为"iPhone"时才有效
    //电话号码(使用沙盒环境的开发者，此项可填 MSISDN)
    public String Phone;

    //以下字段，所有TypeID都有效
    //用户昵称
    public String NickName;
    //用户头像
    public String AvatarUrl;
    //性别
    public String Gender;
    //国家
    public String Country;
    /**
     * 省份
     */
    public String Province;
    /**
     * 城市
     */
    public String City;
    /**
     * 语言
     */
    public String Language;


    //以下字段，所有TypeID都有效， 用于定位超能对象

    /**
     * 品牌（可选字段，传空字符串）
     */
    public String CarBrand;
    /**
     * 颜色（可选字段，传空字符串）
     */
    public String CarColour;

    /**
     * 主车品牌logo地址（可选字段，传空字符串）
     */
    public String CarFacePhotoUrl;
    /**
     * 车ID（可选字段，传空字符串）
     */
    public String CarID;
    /**
     * 车类型（可选字段，传空字符串）
     */
    public String CarKind;
    /**
     * 车型（可选字段，传空字符串）
     */
    public String CarModel;
    /**
     * 车种类（可选字段，传空字符串）
     */
    public String CarType;
    /**
     * 车身号（可选字段，传空字符串）
     */
    public String VehicleIdNum;
    /**
     * 发动机编号（可选字段，传空字符串）
     */
    public String EngineSerialNum;


    /**
     * 是否需要流程校验
     */
    public boolean NeedAccountAudit;
    /**
     * 系统平台(分析数据使用，比如 ANDROID/IOS/WINDOWS...)
     */
    public String OS = "Android";
    /**
     * 系统版本(分析数据使用)
     */
    public String OSVersion = "11.0.0";

    /**
     * App 类型定义
     * 通过一个字符串(App名脚本)标识App，如QQ cloudfile，QQ clear等。
     */
    public String AppType = "native";

    /**
     * Lists every field, putting the identity fields first even though they are declared after
     * this method, so the output includes IDNumber and Phone.
     */
    @Override
    public String toString() {
        // Uses plain concatenation, so unset strings print as the text null rather than as an
        // empty string.
        return "UserInfo{" +
                "IDNumber='" + IDNumber + '\'' +
                ", OpenID='" + OpenID + '\'' +
                ", TypeID='" + TypeID + '\'' +
                ", Phone='" + Phone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", AvatarUrl='" + AvatarUrl + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Country='" + Country + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Language='" + Language + '\'' +
                ", CarBrand='" + CarBrand + '\'' +
                ", CarColour='" + CarColour + '\'' +
                ", CarFacePhotoUrl='" + CarFacePhotoUrl + '\'' +
                ", CarID='" + CarID + '\'' +
                ", CarKind='" + CarKind + '\'' +
                ", CarModel='" + CarModel + '\'' +
                ", CarType='" + CarType + '\'' +
                ", VehicleIdNum='" + VehicleIdNum + '\'' +
                ", EngineSerialNum='" + EngineSerialNum + '\'' +
                ", NeedAccountAudit=" + NeedAccountAudit +
                ", OS='" + OS + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", AppType='" + AppType + '\'' +
                '}';
    }

    /**
     * 身份证id(证件类型为身份证必填，使用沙盒环境的开发者不填，非沙盒环境必须填，否则无法获取定位信息)
     */
    public String IDNumber;
    /**
     * 注册ID，如果 TypeID 设为"iPhone"，则OpenID 必须为电话号码，否则OpenID不得相同(WX, QQ, WB 的 OpenID 有重复的可能)
     */
    public String OpenID;
    /**
     * 根据Appid的不同，TypeID也不同。
     * 如果OpenID是手机号，则TypeID可以设为"iPhone"，其他注册 ID 都设为"Business"
     */
    public String TypeID;
}
