/*
 * Generic web response wrapper carrying an obj payload; isSuccess treats code 200 or 0 as success.
 */
package com.tencent.v2xbase.bean;

import android.text.TextUtils;

public class BaseWebRet<T> {
    public int code;
    public String msg;
    public T obj;

    public boolean isSuccess() {
        return code == 200 ||
                code == 0; // 兼容有
    }

    public boolean isWebLogin() {
        // Only code 1 with that exact logged-in message counts; TextUtils.equals returns false
        // when msg is null.
        return code == 1 &&
                TextUtils.equals(msg, "用户已登录"); // 登录时会有这么一个提示
    }

    @Override
    public String toString() {
        return "BaseWebRet{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }
}
