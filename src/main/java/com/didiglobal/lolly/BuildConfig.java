package com.didiglobal.lolly;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didiglobal.lolly";
  public static final String BUILD_TYPE = "release";
}
