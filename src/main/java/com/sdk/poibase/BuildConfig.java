package com.sdk.poibase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  /** @deprecated Use {@link #LIBRARY_PACKAGE_NAME} instead. */
  @Deprecated
  public static final String APPLICATION_ID = "com.sdk.poibase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.0.0";

  public static final String SERVER_URL  = "https://geo.example";
  public static final String SERVER_URL_ALT  = "https://geo.example";
  public static final boolean ENABLE_LOG  = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sdk.poibase";
}
