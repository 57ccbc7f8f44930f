package com.didi.navi.sctxsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.navi.sctxsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 443;
  public static final String VERSION_NAME = "1.0.0";
  // Field from default config.
  public static final String GIT_COMMIT = "fa2b2fa341afc107f5466014e9973c5ea12e1b7d";
  public static final String VERSION_FULL = "1.0.0.443-SNAPSHOT";
}
