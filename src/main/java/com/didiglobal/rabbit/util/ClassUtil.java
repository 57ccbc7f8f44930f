/*
 * Assigns a value to a field declared on the object's runtime class by reflection. Inherited
 * fields are not found, and every failure, including a null object, is rethrown as a
 * RuntimeException naming the field.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import java.lang.reflect.Field;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClassUtil {

    public static void updateField(String name, Object obj, Object filed) {
        try {
            Class clazz = obj.getClass();
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(obj, filed);
        } catch (Exception e) {
            throw new RuntimeException("updateFiled failed: filedName = " + name, e);
        }
    }
}
