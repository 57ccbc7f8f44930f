package com.didi.drn.codegen.reanimated;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.didi.drn.codegen.reanimated";
  public static final String buildType = "release";
}
