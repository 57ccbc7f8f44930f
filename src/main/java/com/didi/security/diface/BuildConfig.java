package com.didi.security.diface;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.security.diface";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acme";
  public static final String VERSION_NAME = "1.7.1";
}
