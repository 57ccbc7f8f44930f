package com.didi.security.onesdk;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.security.onesdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "didi";
  public static final String VERSION_NAME = "12.10.2";
}
