/*
 * Gson payload carrying the client's send time under the JSON key SendTime.
 */
package com.tencent.v2xlib.bean.ntp;

import com.google.gson.annotations.SerializedName;

public class NtpReq {

  @SerializedName("SendTime")
  public long sendTime;
}
