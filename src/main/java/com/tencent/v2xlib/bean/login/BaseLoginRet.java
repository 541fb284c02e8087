package com.tencent.v2xlib.bean.login;

import com.tencent.v2xbase.bean.BaseNetRet;

/**
 * Reply of the login calls: code, msg and data as in BaseNetRet, data typed by the call.
 */
public class BaseLoginRet<T> extends BaseNetRet<T> {

    @Override
    public String toString() {
        return "BaseLoginRet{code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }
}
