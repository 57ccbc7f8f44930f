package com.didichuxing.bigdata.dp.locsdk;

import java.lang.reflect.Method;

/**
 * Calls the platform's hidden or vendor methods and reads its constants by name, for APIs that
 * differ between devices and Android versions.
 */
public class Reflect {

    /**
     * Calls the public method {@code name} of {@code target} whose parameters take {@code args}
     * (boxed primitives match their primitive parameters).
     *
     * @throws NoSuchMethodException when the object has no such method
     */
    public static Object invokeMethod(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    public static int invokeInt(Object target, String name) throws Exception {
        return ((Number) invokeMethod(target, name)).intValue();
    }

    public static long invokeLong(Object target, String name) throws Exception {
        return ((Number) invokeMethod(target, name)).longValue();
    }

    public static String invokeString(Object target, String name) throws Exception {
        Object value = invokeMethod(target, name);
        return value == null ? null : value.toString();
    }

    /** The method's int result, or {@code defaultValue} when it can't be called. */
    public static int invokeIntOrDefault(Object target, String name, int defaultValue) {
        try {
            return invokeInt(target, name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getStaticIntField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).getInt(null);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            Class<?> type = box(types[i]);
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
