package com.didi.flp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.flp";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_GLOBAL = false;
  public static final boolean IS_PLAY_BACK = false;
  public static final Boolean DEFAULT_FALSE = Boolean.valueOf(false);
  public static final Boolean USE_MAP_PREFIX = DEFAULT_FALSE;
  public static final Boolean USE_MAP_PREFIX_ALIAS = USE_MAP_PREFIX;
}
