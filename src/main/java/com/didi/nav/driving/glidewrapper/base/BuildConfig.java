package com.didi.nav.driving.glidewrapper.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.nav.driving.glidewrapper.base";
  public static final String BUILD_TYPE = "release";
}
