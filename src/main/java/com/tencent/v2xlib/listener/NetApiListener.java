/*
 * Receives either a typed result or an error code with a message.
 */
package com.tencent.v2xlib.listener;

public interface NetApiListener<T> {
    void onSuccess(T t);

    void onErrorMsg(int code, String msg);

}
