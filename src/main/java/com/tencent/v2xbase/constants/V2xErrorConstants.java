package com.tencent.v2xbase.constants;

/**
 * Codes fall into ranges: negatives, 0, 403, 1000 to 1001, 2001 to 2003, 4002 to 4021 and 5001 to
 * 5002. Keep new codes distinct from all of them.
 */
public interface V2xErrorConstants {
    int ERROR_NONE = 0;
    int ERROR_UNKNOWN_EXCEPTION = -1;

    /**
     * Negative like ERROR_UNKNOWN_EXCEPTION, which keeps it apart from the positive codes.
     */
    int ERROR_WX_NO_INSTALL = -1001; //微信没安装

    int ERROR_OPEN_ID = 1000; // openid error
    int ERROR_OUT_OF_TEST_RANGE = 1001; //不在测试区域内

    /**
     * Same number as the HTTP Forbidden status.
     */
    int ERROR_HTTP_METHOD = 403;

    // 请求参数错误
    int ERROR_BODY_ERROR = 2001;
    int ERROR_BODY_LEN_ERROR = 2002;
    // JSON 数据解析错误
    int ERROR_BODY_JSON_ERROR = 2003;
    // 参数失败
    int ERROR_PARAM_ERROR = 5001;
    // 业务异常
    int ERROR_BUSINESS = 5002;

    //安全认证
    //令牌 Token 不存在
    int ErrorTokenInvalid = 4013;

    //用户已存在
    int ErrorUserExists = 4014;

    //openID null
    int ErrorOpenIDIsRequired = 4015;

    //编辑错误，手机号不能为空
    int ErrorPhoneIsRequired = 4016;

    //编辑错误，证件类型错误 {} 不存在
    int ErrorTypeIDUnknown = 4017;

    //编辑错误，证件号 {} 已存在
    int ErrorIDNumberExists = 4018;

    //数据操作 {} 失败
    int ErrorDBOperateFailure = 4019;

    //获取微信openID失败
    int ErrorRequestOpenIDFailure = 4020;

    //用户不存在，请登录
    int ErrorUserNotExists = 4021;

    //请求参数不合法
    int ERROR_REQUEST_PARAMETERS_INVALID = 4002;
}
