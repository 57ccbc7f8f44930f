package com.didiglobal.carrot;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didiglobal.carrot";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.18";
}
