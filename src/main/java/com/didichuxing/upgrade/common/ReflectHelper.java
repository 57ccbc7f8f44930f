/*
 * Static reflection helpers that call an instance method, call a static method, or run a
 * constructor. Each helper catches its exceptions, prints or logs them, and returns null on
 * failure, which looks the same as a method that returns null or void.
 */
package com.didichuxing.upgrade.common;

import android.text.TextUtils;

import com.didichuxing.upgrade.util.UpLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectHelper {

    public static final String TAG = "UpgradeSDK_ReflectHelper";

    /**
     * 反射 采用向上遍历法
     * 找到目标method，最多向上查找4层
     */
    public static Object invokeInstanceMethod(Object object, String methodName,
                                              Class[] parameterTypes, Object[] values) {
        // A null target or an empty method name returns null before any lookup happens.
        if (object == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Method method = null;
        int depth = 0;
        // The lookup covers the runtime class and at most three superclasses, four classes in
        // total, and it stops early on reaching Object. With C extends B extends A extends X
        // extends Y, the search covers C, B, A and X but never Y.
        for (Class cls = object.getClass(); cls != Object.class && depth <= 3; cls = cls.getSuperclass(), depth++) {
            try {
                // getDeclaredMethod also finds private methods, but only ones declared on that
                // exact class. That is why the loop climbs the hierarchy itself.
                method = cls.getDeclaredMethod(methodName, parameterTypes);
                break;
            } catch (NoSuchMethodException e) {
                UpLogger.log(TAG, "invokeMethod NoSuchMethodException  " + methodName + "  " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                UpLogger.log(TAG, "invokeMethod Exception " + methodName + "  " + e.getMessage());
            }
        }

        if (method != null) {
            try {
                method.setAccessible(true);
                // setAccessible allows private members to be invoked. An exception thrown inside
                // the target method is caught and gives null.
                return method.invoke(object, values);
            } catch (Exception e) {
                e.printStackTrace();
                UpLogger.log(TAG, "invokeMethod invoke " + methodName + "  " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 反射 执行静态方法
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName,
                                            Class[] parameterTypes, Object[] values) {
        Method method = null;
        try {
            if (null != clazz) {
                // getMethod matches only public methods, including inherited ones. A null clazz
                // leaves method null, and the call returns null.
                method = clazz.getMethod(methodName, parameterTypes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (method != null) {
            method.setAccessible(true);
            try {
                return method.invoke(null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 反射 创建实例，执行指定参数类型的构造方法
     */
    public static Object newInstance(String clazz, Class[] classes, Object[] arguments) {
        try {
            // The class is loaded by its fully qualified name. getDeclaredConstructor can then
            // reach a non-public constructor whose parameter types match exactly.
            Class client = Class.forName(clazz);
            Constructor declaredConstructor = client.getDeclaredConstructor(classes);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(arguments);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
