package com.didichuxing.security.model.diface;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.didichuxing.security.model.diface";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
