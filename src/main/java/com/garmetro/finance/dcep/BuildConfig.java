package com.garmetro.finance.dcep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmetro.finance.dcep";
  /**
   * @deprecated 
   * Please use {@link #APPLICATION_ID} instead.
   */
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.garmetro.finance.dcep";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.1.18";
  // Fields from build type: release
  public static final String SERVER_URL = "https://pay.example/gateway";
  public static final String LIBRARY_VERSION = "2.1.18";
}
