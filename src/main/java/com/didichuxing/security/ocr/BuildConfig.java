package com.didichuxing.security.ocr;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.didichuxing.security.ocr";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "didi";
    public static final String VERSION_NAME = "1.9.3";
}
