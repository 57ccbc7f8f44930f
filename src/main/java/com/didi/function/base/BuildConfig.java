package com.didi.function.base;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.function.base";
  public static final String BUILD_TYPE = "release";
}
