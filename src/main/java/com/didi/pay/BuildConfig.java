package com.didi.pay;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.pay";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.19.86.19";
  public static final String DEFAULT_VERSION_NAME = "0.19.86.19";
}
