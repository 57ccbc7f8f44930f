package com.didi.nav.driving.sdk.util;

/**
 * 应用类型
 */
public class DriverAppType {
    /**
     * 司机端
     */
    public static final int APP_TYPE_DRIVER = 0;
    /**
     * 乘客端
     */
    public static final int APP_TYPE_PASSENGER = 1;
}
