package com.didi.alvilix.driver.base;

import android.os.Build;

/**
 * Device facts are read once when the class loads.
 */
public class APPConstants {
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;
    public static String model = Build.MODEL;
    public static String device = Build.DEVICE;
    /** The device brand that HMEnv.getBrand reports as "brandPrefix:brandSuffix" (brand and model). */
    public static String brandPrefix = Build.BRAND;
    public static String brandSuffix = Build.MODEL;
}
