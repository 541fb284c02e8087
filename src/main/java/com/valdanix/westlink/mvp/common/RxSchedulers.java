package com.valdanix.westlink.mvp.common;

import app.net.RxSchedulers2;

import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Static form of RxSchedulers2.applySchedulers for the views: work on the IO scheduler, results on
 * the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> io_main() {
        return new RxSchedulers2().applySchedulers();
    }
}
