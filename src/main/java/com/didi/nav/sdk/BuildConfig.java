package com.didi.nav.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.nav.sdk";
  public static final String BUILD_TYPE = "release";
}
