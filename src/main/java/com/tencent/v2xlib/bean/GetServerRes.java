/*
 * One server entry, with no setters or constructor arguments, so its fields are filled only from
 * the parsed reply. equals and hashCode cover all three URLs, so two entries match only when every
 * URL matches. Two null URLs count as equal, which makes entries usable in sets and for change
 * checks.
 */
package com.tencent.v2xlib.bean;

import java.util.Objects;

/**
 * One server entry of /api/getServer: the WebSocket address (host:port) and the http(s) bases.
 */
public class GetServerRes {
    private String wsUrl;
    private String httpUrl;
    private String httpsUrl;

    public String getWsUrl() {
        return wsUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also returns false for null.
        if (!(o instanceof GetServerRes)) return false;
        GetServerRes that = (GetServerRes) o;
        return Objects.equals(wsUrl, that.wsUrl) && Objects.equals(httpUrl, that.httpUrl)
                && Objects.equals(httpsUrl, that.httpsUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wsUrl, httpUrl, httpsUrl);
    }
}
