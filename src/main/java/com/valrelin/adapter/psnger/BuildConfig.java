package com.valrelin.adapter.psnger;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valrelin.adapter.psnger";
    public static final String BUILD_TYPE = "release";
}
