package com.didi.skeleton;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.skeleton";
  public static final String BUILD_TYPE = "release";
}
