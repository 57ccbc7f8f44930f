package com.didi.ph.serviceloader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the implementations of a service interface registered under META-INF/services and hands
 * back one object of that interface: a call on it reaches every implementation in registration
 * order and returns the last one's result (none registered: nothing is called, and a primitive
 * result is its zero value).
 */
public class ServiceLoader {

    @SuppressWarnings("unchecked")
    public static <T> T load(Class<T> service) {
        List<T> implementations = new ArrayList<>();
        for (T implementation : java.util.ServiceLoader.load(service, service.getClassLoader())) {
            implementations.add(implementation);
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(implementations, args);
            }
            Object result = zeroOf(method);
            for (T implementation : implementations) {
                result = method.invoke(implementation, args);
            }
            return result;
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    private static Object zeroOf(Method method) {
        Class<?> type = method.getReturnType();
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
    }
}
