package com.didi.map.outer.map;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MapDebugKit {

    /**
     * find method
     *
     * @param clazz      the class
     * @param methodName the method name
     * @param types      params type
     *
     * @return the method, maybe null
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class... types) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException ignore) {
        }
        if (method == null) {
            try {
                method = clazz.getMethod(methodName, types);
            } catch (NoSuchMethodException ignore) {
            }
        }
        return method;
    }

    public static void init(Context context, MapView mapView, MapOpenGL mapOpenGL){
        try {
            invokeStaticMethod(Class.forName("map.debugview.MapDebugKit"),
                    "init",
                    new Class<?>[]{Context.class, MapView.class, MapOpenGL.class},
                    context,
                    mapView,
                    mapOpenGL);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * invoke static method
     *
     * @param clazz    the class
     * @param name     the method name
     * @param types    the params type
     * @param args     the params
     *
     * @return the method result
     */
    private static Object invokeStaticMethod(Class<?> clazz, String name, Class<?>[] types, Object... args) {
        Object ret = null;
        Method method = getMethod(clazz, name, types);
        try {
            if (method != null) {
                method.setAccessible(true);
                ret = method.invoke(null, args);
            } else {
                System.err.println("Method is not exist");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
