package com.didi.alvilix.driver.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.alvilix.driver.base";
  public static final String BUILD_TYPE = "release";
}
