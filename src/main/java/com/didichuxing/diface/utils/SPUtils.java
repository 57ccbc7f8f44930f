/*
 * Holds the shared-preferences file name; the class cannot be instantiated.
 */
package com.didichuxing.diface.utils;

/**
 * sp工具类
 */
public class SPUtils {
    public static final String PREFS_NAME = "diface_prefs";

    private SPUtils() {
    }
}
