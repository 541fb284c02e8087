/*
 * Declares the library's network calls: each asynchronous request takes a NetApiListener for its
 * outcome and returns an RxJava Disposable the caller can dispose to drop the subscription, while
 * getSliceHdMap returns its String result directly.
 */
package com.tencent.v2xlib.net.api;

import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.listener.NetApiListener;

import io.reactivex.rxjava3.disposables.Disposable;

public interface INetManager {

    Disposable submitTicket(String type, NetApiListener listener);

    Disposable submitTicketV3(String lat, String lon, String ticketType, NetApiListener listener);

    Disposable getPointEventDetails(String eventId, NetApiListener listener);

    Disposable postTimeDelay(TdInfo timeTdInfo, NetApiListener<TdInfo[]> listener);

    String getSliceHdMap();

    Disposable roadTestCheck(NetApiListener listener);

    Disposable roadTestStart(NetApiListener listener);

    Disposable roadTestEnd(NetApiListener listener);

    Disposable getCosCre(String openId, NetApiListener listener);

}
