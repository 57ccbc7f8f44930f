package com.reactnativecommunity.clipboard.buildConfig;

public final class BuildConfig {
  public static final boolean a = false;
  public static final String b = "com.reactnativecommunity.clipboard.buildConfig";
  public static final String c = "release";
}
