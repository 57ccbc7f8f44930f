package com.didi.drn.base;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.didi.drn.base";
  public static final String buildType = "release";
}
