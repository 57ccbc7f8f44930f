/*
 * Finds live heap instances of a class through a runtime debug method that is looked up by
 * reflection, and returns them as a flat list or null. findInstancesWithFlag first checks the API
 * level. It then resolves the method into the shared static getInstancesMethod through
 * initGetInstancesMethod, calls invokeGetInstances and flattens the per-class arrays it gets back.
 * Every failure, including a method that cannot be found, ends in null rather than an exception.
 */
package com.didi.security.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ChooseUtils {

    /**
     * Cached after the first successful lookup. While it is still null, initGetInstancesMethod
     * tries the lookup again on each call, and invokeGetInstances returns null.
     */
    public static Method getInstancesMethod = null;
    public static Class<?> vmDebugClass = null;

    @TargetApi(28)
    public static <T> ArrayList<T> findInstances(Class<T> clazz) {
        return findInstancesWithFlag(clazz, false);
    }

    @TargetApi(28)
    public static Object[][] invokeGetInstances(Class<?>[] classes, boolean assignable) {
        try {
            if (getInstancesMethod == null)
                return null;
            // The method is static, so the receiver is null. The result holds one array of
            // instances for each requested class.
            return (Object[][]) getInstancesMethod.invoke(null, classes, assignable);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void initGetInstancesMethod() {

        try {
            if (getInstancesMethod == null) {
                // hidden runtime API, looked up by reflection
                vmDebugClass = Class.forName("dalvik.system.VMDebug");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getInstancesMethod = vmDebugClass.getDeclaredMethod("getInstancesOfClasses", new Class[]{Class[].class, boolean.class});
                }
            }
        } catch (Throwable e) {
        }
    }

    @TargetApi(28)
    public static <T> ArrayList<T> findInstancesWithFlag(Class<T> clazz, boolean assignable) {
        try {
            // Only API 29 and 30 pass this check, even though the lookup itself is attempted from
            // API 28 upward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                return null;
            }
            initGetInstancesMethod();
            if (getInstancesMethod == null)
                return null;
            Object[][] instances = invokeGetInstances(new Class[]{clazz}, assignable);
            if (instances != null) {
                ArrayList result = new ArrayList();
                // Only one class is requested, so the outer array has a single element. For
                // example, two instances found gives a list of size two, and zero found gives an
                // empty list rather than null.
                for (Object[] objects : instances) {
                    result.addAll(Arrays.asList(objects));
                }
                return result;
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
