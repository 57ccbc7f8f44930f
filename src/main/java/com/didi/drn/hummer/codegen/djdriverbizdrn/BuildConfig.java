package com.didi.drn.hummer.codegen.djdriverbizdrn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.drn.hummer.codegen.djdriverbizdrn";
  public static final String BUILD_TYPE = "release";
}
