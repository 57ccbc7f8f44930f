package com.valrelin.bridge.web;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrelin.bridge.web";
  public static final String BUILD_TYPE = "release";
}
