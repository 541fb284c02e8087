package com.tencent.v2xlib.bean.around;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of an around snapshot, e.g. key "nowho" when the car is outside the perceived area.
 */
public class ExtraBean {
    @SerializedName("Key")
    private String key;

    public String getKey() {
        return key;
    }
}
