/*
 * Reads a field declared directly on class c by reflection, forcing access; any failure is printed
 * and yields null.
 */
package com.didi.ph.amp.utils;

import java.lang.reflect.Field;

public class ReflectUtil {

    public static Object getField(Class c, Object instance, String field) {
        Object ret = null;
        try {
            Field d = c.getDeclaredField(field);
            d.setAccessible(true);
            ret = d.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
