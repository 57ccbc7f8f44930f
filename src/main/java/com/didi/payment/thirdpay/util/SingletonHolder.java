/*
 * Keeps one lazily built instance per class in a shared concurrent map, made through the class's
 * no-argument constructor even when that constructor is private. getInstance checks the map
 * without locking, then checks again under a lock on the Class object, so concurrent first calls
 * build one instance. removeInstance and clearAll make the next getInstance build a fresh one.
 */
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {

    public static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        T instance = (T) instances.get(clazz);
        if (instance != null) {
            return instance;
        }
        synchronized (clazz) {
            instance = (T) instances.get(clazz);
            if (instance != null) {
                return instance;
            }
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(clazz, instance);
            } catch (Exception ignored) {
            }
            // If construction threw, instance is still null here and nothing was cached, so a
            // later call tries again.
            return instance;
        }
    }

    public static void removeInstance(Class<?> clazz) {
        instances.remove(clazz);
    }

    public static void clearAll() {
        instances.clear();
    }
}
