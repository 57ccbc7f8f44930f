package com.didi.vdr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.vdr";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final Boolean DEFAULT_FLAG = false;
}
