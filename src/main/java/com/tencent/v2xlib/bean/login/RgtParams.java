/*
 * Key strings for stored login data: two store names, which the comment calls sp names, and the
 * keys under which openId, the token, its generation time, the server URL, user info and typeId
 * are saved.
 */
package com.tencent.v2xlib.bean.login;

public class RgtParams {
    /**
     * sp名称
     */
    public static final String spName = "tencent_v2x_login_info";
    public static final String spNameAnonymous = "tencent_v2x_anonymous_info";
    public static final String openId = "openId";
    public static final  String tokenGenTime = "tokenGenTime";
    public static final  String token = "token";
    public static final  String serverUrl = "serverUrl";
    public static final  String userInfo = "userInfo";
    /**
     * TypeID的值，如果OpenID是手机号，则TypeID设为"iPhone"，其他注册 ID 都设为"Business"
     */
    public static final  String typeId = "typeId";

}
