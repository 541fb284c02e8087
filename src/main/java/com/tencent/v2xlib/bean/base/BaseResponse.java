package com.tencent.v2xlib.bean.base;

/**
 * Reply of the vehicle server calls; rspdata carries the result.
 */
public class BaseResponse<T> {
    public int rspcode;
    public String rspmsg;
    public T rspdata;
}
