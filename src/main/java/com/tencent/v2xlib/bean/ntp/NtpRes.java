/*
 * Gson payload of a time-sync reply holding the client send time and the server receive and send
 * times. clientRecvTime has no SerializedName, so Gson reads and writes it under its field name.
 */
package com.tencent.v2xlib.bean.ntp;

import com.google.gson.annotations.SerializedName;

public class NtpRes {

  @SerializedName("ServerRecvTime")
  public long serverRecvTime;
  @SerializedName("ServerSendTime")
  public long serverSendTime;
  @SerializedName("ClientSendTime")
  public long clientSendTime;

  // 客户端本地接收时间
  public long clientRecvTime;

  @Override
  public String toString() {
    return "NtpRes{" +
      "clientSendTime=" + clientSendTime +
      ", serverRecvTime=" + serverRecvTime +
      ", serverSendTime=" + serverSendTime +
      ", clientRecvTime=" + clientRecvTime +
      '}';
  }
}
