package com.didi.hawaii.log;

public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.didi.hawaii.log";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final boolean ENABLE_LOG = false;

}
