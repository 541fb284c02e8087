/*
 * Lists connection kinds, each with a numeric code (-1 for none, 0 for other, 1 for Wi-Fi, 2 to 5
 * by mobile generation) and a display label.
 */
package com.tencent.v2xbase.utils;

public enum NetworkType {
    /**
     * 网络类型
     */
    TYPE_NONE(-1, "无网络"),
    TYPE_OTHER(0, "其它"),
    TYPE_WIFI(1, "wifi"),
    TYPE_2G(2, "2G"),
    TYPE_3G(3, "3G"),
    TYPE_4G(4, "4G"),
    TYPE_5G(5, "5G");

    public final int code;
    public final String description;

    NetworkType(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
