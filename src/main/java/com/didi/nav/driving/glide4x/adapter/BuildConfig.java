package com.didi.nav.driving.glide4x.adapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.nav.driving.glide4x.adapter";
  public static final String BUILD_TYPE = "release";
}
