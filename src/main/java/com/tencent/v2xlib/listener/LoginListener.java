package com.tencent.v2xlib.listener;

/**
 * Answer of a login call: the server's reply on success, its code and text (or -1 and the
 * transport error) otherwise.
 */
public interface LoginListener<T> {
    void onSuccess(T t);

    void onErrorMsg(int code, String msg);
}
