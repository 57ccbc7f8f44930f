package com.didichuxing.alphaonesdk;

/**
 * Automatically generated. Do not modify!
 */
public final class BuildConfig {
    // Fields from build type: release
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.didichuxing.alphaonesdk";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.1.0";
}
