package com.valrelin.hummer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrelin.hummer";
  public static final String BUILD_TYPE = "release";
}
