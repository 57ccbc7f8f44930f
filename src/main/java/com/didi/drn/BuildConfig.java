package com.didi.drn;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.didi.drn";
  public static final String buildType = "release";
  public static final String versionName = "0.7702.2301";
  public static final String sdkVersionName = "0.77.2";
}
