/*
 * Gson envelope for time-sync messages. Code marks a request, a response or a failure, and the
 * matching NtpReq or NtpRes payload travels alongside Msg.
 */
package com.tencent.v2xlib.bean.ntp;

import com.google.gson.annotations.SerializedName;

public class NtpBean {

  public static final int CODE_FAILE = -1;
  public static final int CODE_NTP_REQ = 1;
  public static final int CODE_NTP_RES = 2;

  public NtpBean (int code) {
    this.code = code;
  }

  @SerializedName("Code")
  public int code;
  @SerializedName("Msg")
  public String msg;
  @SerializedName("NtpReq")
  public NtpReq ntpReq;
  @SerializedName("NtpRes")
  public NtpRes ntpRes;
}
