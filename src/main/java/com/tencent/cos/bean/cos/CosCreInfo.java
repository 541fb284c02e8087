/*
 * Maps a credential response onto fields with Gson: the nested Credentials object becomes a
 * CosCreBean, and Expiration, ExpiredTime, RequestId and StartTime fill the matching fields. The
 * getters and setters only read and write these fields.
 */
package com.tencent.cos.bean.cos;

import com.google.gson.annotations.SerializedName;

public class CosCreInfo {

    @SerializedName("Credentials")
    public CosCreBean credentials ;

    @SerializedName("Expiration")
    public String expiration ;

    /**
     * The long fields stay 0 when the JSON lacks their key, because Gson leaves a primitive field
     * at its default.
     */
    @SerializedName("ExpiredTime")
    public long expiredTime ;

    @SerializedName("RequestId")
    public String requestId ;

    @SerializedName("StartTime")
    public long startTime ;

    public CosCreInfo(){

    }

    public CosCreBean getCredentials() {
        return credentials;
    }

    public String getExpiration() {
        return expiration;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCredentials(CosCreBean credentials) {
        this.credentials = credentials;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
