package com.didi.permission.core;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.didi.permission.core";

  public static final String BUILD_TYPE = "release";
}
