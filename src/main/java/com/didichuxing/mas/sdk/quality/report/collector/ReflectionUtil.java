/*
 * Looks up classes, fields and methods by name. It does this through Method handles for
 * Class.forName, getDeclaredMethod and getDeclaredField, which are obtained once in the static
 * initializer. getField and getMethod do nothing unless isReady reports all three handles present.
 * getFieldValue, setFieldValue and invokeMethod build on those two. Every failure is printed and
 * swallowed, so callers see null, the default value, or no effect.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射辅助类<br>
 * 通过反射调用 Class 自身的方法来获取类、方法及成员<br>
 *
 */
public class ReflectionUtil {
    public static final String TAG = "ReflectionUtil";

    /**
     * These handles stay null if the static initializer fails before assigning them.
     */
    public static Method forNameMethod;
    public static Method getDeclaredMethodMethod;
    public static Method getDeclaredFieldMethod;

    static {
        // The handles are assigned in sequence inside one try, so a failure leaves that handle and
        // every later one null.
        try {
            Class[] forNameParamTypes = {String.class};
            forNameMethod = Class.class.getDeclaredMethod("forName", forNameParamTypes);

            Class[] getDeclaredMethodParamTypes = {String.class, Class[].class};
            getDeclaredMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", getDeclaredMethodParamTypes);

            Class[] getDeclaredFieldParamTypes = {String.class};
            getDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", getDeclaredFieldParamTypes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 判断工具类是否准备完毕<br>
     * 如果不准备完毕的话，就不能使用其他的方法了
     *
     * @return 是否准备完毕
     */
    public static boolean isReady() {
        // Requires all three handles, because getField and getMethod each use two of them.
        return forNameMethod != null && getDeclaredMethodMethod != null && getDeclaredFieldMethod != null;
    }

    /**
     * 获取某类的某成员
     *
     * @param className 类名
     * @param fieldName 成员名
     * @return 成员
     */
    @Nullable
    public static Field getField(@NonNull String className, @NonNull String fieldName) {
        Field field = null;
        if (isReady()) {
            try {
                // forName is static, so the receiver is null and the class is loaded by name.
                Class clazz = (Class) forNameMethod.invoke(null, className);
                // getDeclaredField finds only fields declared on this exact class, not inherited
                // ones.
                field = (Field) getDeclaredFieldMethod.invoke(clazz, fieldName);
                // setAccessible lets private fields be read and written. If any step throws, field
                // stays null.
                field.setAccessible(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return field;
    }

    /**
     * 获取某对象某成员的值
     *
     * @param object       对象
     * @param className    类名
     * @param fieldName    成员名
     * @param defaultValue 兜底值
     * @return 此成员在此实例中的值， 异常时为兜底值
     */
    @NonNull
    public static Object getFieldValue(@NonNull Object object, @NonNull String className, @NonNull String fieldName, @NonNull Object defaultValue) {
        try {
            Field field = getField(className, fieldName);
            if (field != null) {
                // The field's value replaces defaultValue even when that value is null; the
                // default is kept only when lookup fails or get throws.
                defaultValue = field.get(object);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * 获取某类的方法
     *
     * @param className      类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型
     * @return 方法
     */
    @Nullable
    public static Method getMethod(@NonNull String className, @NonNull String methodName, Class[] parameterTypes) {
        Method method = null;
        if (isReady()) {
            try {
                Class clazz = (Class) forNameMethod.invoke(null, className);
                // The Class array is passed as the second argument of getDeclaredMethod. A null
                // array is treated as no parameters, and inherited methods are not found.
                method = (Method) getDeclaredMethodMethod.invoke(clazz, methodName, parameterTypes);
                method.setAccessible(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return method;
    }

    /**
     * 调用某对象的方法
     *
     * @param object         对象
     * @param className      类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型列表
     * @param args           参数表
     * @return 方法执行结果
     */
    public static Object invokeMethod(@NonNull Object object, @NonNull String className, @NonNull String methodName, Class[] parameterTypes, Object... args) {
        Object value = null;
        try {
            Method method = getMethod(className, methodName, parameterTypes);
            if (method != null) {
                // Exceptions thrown by the target arrive wrapped and are caught below. Both that
                // case and a void method yield null.
                value = method.invoke(object, args);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

    /**
     * 设置某对象某成员的值
     *
     * @param object    对象
     * @param className 类名
     * @param fieldName 成员名
     * @param value     要设定的值
     */
    public static void setFieldValue(@NonNull Object object, @NonNull String className, @NonNull String fieldName, Object value) {
        try {
            Field field = getField(className, fieldName);
            if (field != null) {
                // A value of the wrong type makes set throw IllegalArgumentException, which is
                // caught, so the field stays unchanged.
                field.set(object, value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
