package com.didi.drouter.utils;

import java.lang.reflect.Constructor;

/**
 * Makes instances of routed classes by reflection.
 */
public class ReflectUtil {

    /** A new instance of cls, made by its (possibly private) constructor that takes params. */
    public static <T> T getInstance(Class<T> cls, Object... params) {
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            if (constructor.getParameterTypes().length != params.length) {
                continue;
            }
            try {
                constructor.setAccessible(true);
                return cls.cast(constructor.newInstance(params));
            } catch (IllegalArgumentException e) {
                // another constructor of the same arity may take these params
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't make " + cls.getName(), e);
            }
        }
        throw new IllegalStateException("no constructor of " + cls.getName() + " takes " + params.length + " params");
    }
}
