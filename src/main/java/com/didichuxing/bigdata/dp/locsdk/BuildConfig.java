package com.didichuxing.bigdata.dp.locsdk;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.didichuxing.bigdata.dp.locsdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final long BUILD_TIMESTAMP = 1777535371357L;
    public static final String BUILD_DATE_TIME = "202604301549";
    public static final String VERSION_NAME = "4.0.2.229";
    public static final Boolean ENABLED_FLAG = false;
    public static final boolean LOG_ENABLED = false;
}
