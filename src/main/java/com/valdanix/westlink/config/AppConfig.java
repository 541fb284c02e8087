package com.valdanix.westlink.config;

import com.valdanix.westlink.BuildConfig;

/**
 * The app's settings. The control server, which also serves the web console, comes from the
 * system property westlink.server (default this machine), the test server from
 * westlink.server.test (default none).
 */
public class AppConfig {
    /**
     * A release build: HTTP, framework and SDK logs are on.
     */
    public static boolean isProduction = !BuildConfig.DEBUG;

    public static String getServerUrl() {
        return System.getProperty("westlink.server", "http://127.0.0.1:4291");
    }

    public static String getServerUrlTest() {
        return System.getProperty("westlink.server.test", "");
    }

    /**
     * Base URL of the app's own HTTP calls: the control server.
     */
    public static String getApi() {
        return getServerUrl() + "/";
    }

    public static String getAppidWeixin() {
        return "wx0westlink0appid";
    }

    public static String getFlavor() {
        return BuildConfig.FLAVOR;
    }

    /**
     * Warnings about other vehicles (types below 300000) go before the enlarged intersection;
     * road and sign notices (300000 and up) and no warning (0) do not.
     */
    public static boolean priorityWarn(int warnType) {
        return warnType > 0 && warnType < 300000;
    }
}
