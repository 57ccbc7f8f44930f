/*
 * Works out once whether the app build is a debug build by reading the static DEBUG field of a
 * BuildConfig class through reflection. The answer is cached in debugFlag for later calls. The
 * BuildConfig package is buildConfigPackage when set, and the app's package name otherwise.
 */
package com.didichuxing.dfbasesdk.utils;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.Field;

public class DebugUtils {

    /**
     * Cached result, where null means not resolved yet. Once it is set, later calls to
     * setBuildConfigPackage no longer change what isDebug returns.
     */
    public static Boolean debugFlag;

    public static String buildConfigPackage;

    public static boolean isDebug() {
        if (debugFlag == null) {
            try {
                String packageName = TextUtils.isEmpty(buildConfigPackage) ? WsgSecInfo.getPackageName(AppContextHolder.getAppContext())
                        : buildConfigPackage;
                Class buildConfigClazz = Class.forName(packageName + ".BuildConfig");
                Field field = buildConfigClazz.getField("DEBUG");
                field.setAccessible(true);
                debugFlag = field.getBoolean(null);
            } catch (Throwable ignored) {
                // Any failure, such as a missing class or field, caches false, so the reflection
                // is not retried on later calls.
                debugFlag = false;
            }
        }
        return debugFlag;
    }

    /**
     * 设置 BuildConfig 类所在的包名，未设置时使用应用包名
     * @param pkgName BuildConfig类的package name
     */
    public static void setBuildConfigPackage(String pkgName) {
        buildConfigPackage = pkgName;
    }
}
