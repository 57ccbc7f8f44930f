package com.didi.daijia.driver;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mivalio.alvilix.driver";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int FEATURE_FLAGS = 0;
    public static final String FLAVOR = "servOnline";
    public static final boolean IS_RELEASE_BUILD = true;
    public static final String LIBRARY_VERSION = "26.0.8";
    public static final int PLATFORM_LEVEL = 5;
    public static final int VERSION_CODE = 1208130001;
    public static final String VERSION_NAME = "8.13.0";
}
