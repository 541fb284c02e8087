/*
 * Holds one temporary credential set parsed by Gson, whose @SerializedName keys map the JSON names
 * TmpSecretId, TmpSecretKey and Token onto public fields that the getters and setters also expose.
 */
package com.tencent.cos.bean.cos;

import com.google.gson.annotations.SerializedName;

public class CosCreBean {
    @SerializedName("TmpSecretId")
    public String tmpSecretId ;

    @SerializedName("TmpSecretKey")
    public String tmpSecretKey ;

    @SerializedName("Token")
    public String token ;

    /**
     * Gson can build the object through this no-argument constructor; every field stays null until
     * it is parsed or set.
     */
    public CosCreBean(){

    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getToken() {
        return token;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
