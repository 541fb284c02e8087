package com.valdanix.westlink;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valdanix.xiangyang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiangyang";
  public static final int VERSION_CODE = 239;
  public static final String VERSION_NAME = "2.3.9";
  public static final boolean LOG_DEBUG = false;
  public static final Boolean IS_GEEK = true;
}
