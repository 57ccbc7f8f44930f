package com.didi.safety.onesdk;

public final class BuildConfig {
  /**
   * 是否是Debug版本。
   */
  public static final boolean DEBUG = false;
  /**
   * 当前APP的包名。
   */
  public static final String APPLICATION_ID = "com.didi.safety.onesdk";
  /**
   * 构建类型。
   */
  public static final String BUILD_TYPE = "release";
  /**
   * 当前构建的风格。
   */
  public static final String FLAVOR = "didi";
  /**
   * 当前APP的版本名称
   */
  public static final String VERSION_NAME = "1.17.0";
}
