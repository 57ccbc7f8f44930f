package com.didi.security.diaudio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.security.diaudio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "didi";
  public static final String VERSION_NAME = "1.4.0";
}
