/*
 * Integer status codes shared by the installers and the config helper: 0 is success, and negative
 * values name the other outcomes.
 */
package com.didi.mait.sdk.installer;

/**
 * 安装状态码
 */
public @interface InstallErrorCode {
    int SUCCESS = 0;
    int FAILED = -1;
    int ASSETS_NOT_EXIST = -100;
    int NO_NEW_VERSION = -101;
    int INSTALL_FAILED = -102;

    int APOLLO_NOT_ALLOWED = -120;
    int ERROR_CODE_121 = -121;
    int ERROR_CODE_122 = -122;
    int ERROR_CODE_123 = -123;
    int ERROR_CODE_124 = -124;
    int APOLLO_CONFIG_NULL = -125;
    int APOLLO_CONFIG_INVALID = -126;
}
