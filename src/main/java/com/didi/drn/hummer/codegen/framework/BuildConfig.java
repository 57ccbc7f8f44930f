package com.didi.drn.hummer.codegen.framework;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.drn.hummer.codegen.framework";
  public static final String BUILD_TYPE = "release";
}
