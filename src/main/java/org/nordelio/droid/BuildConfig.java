package org.nordelio.droid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.nordelio.droid";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "org.nordelio.droid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "4.0.3";
}
