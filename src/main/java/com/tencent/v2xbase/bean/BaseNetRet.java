/*
 * Generic network response wrapper; isSuccess accepts 200 in either code or status.
 */
package com.tencent.v2xbase.bean;

public class BaseNetRet<T> {
    public int code;
    public String msg;
    public T data;
    public int status;

    public boolean isSuccess() {
        return code == 200 ||
                status == 200; // 兼容有
    }
}
