package com.tencent.v2xlib.listener;

/**
 * Both callbacks do nothing by default, so implementers override only the ones they need.
 */
public interface IV2xErrorListener {
    /**
     * 检验鉴权错误
     *
     * @param code
     * @param msg
     */
    default void onCheckTokenError(int code, String msg) {

    }

    /**
     * 用户没有登录
     */
    default void onUserNotLogin() {

    }
}
