package com.didi.drn.codegen.rnscreens;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.didi.drn.codegen.rnscreens";
  public static final String buildType = "release";
}
