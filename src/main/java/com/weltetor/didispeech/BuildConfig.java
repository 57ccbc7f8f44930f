package com.weltetor.didispeech;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weltetor.didispeech";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "assistantDriver";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.1.24.10";
  public static final boolean ENABLE_LOG = false;
  public static final int MIN_SDK_LEVEL = 3;
  public static final String CHANNEL = "cn_s_01";
}
