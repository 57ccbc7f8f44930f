/*
 * Uses reflection to find the concrete class passed as a type argument to a generic supertype of a
 * class. resolveTypeArgument first checks the direct generic superclass, then the direct generic
 * interfaces, each through getTypeArgumentAt. If neither yields a Class, findSuperclassOrInterface
 * picks a raw supertype assignable to rawType and the search repeats from that class. Null means
 * nothing matched.
 */
package com.didi.didipay.pay.eventbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DidipayGenericHelper {

    /**
     * Example: for class A extends Base<String>, resolveTypeArgument(A.class, Base.class, 0)
     * returns String.class in the first step; a null subscriberClass throws at
     * getGenericSuperclass.
     */
    public static Class<?> resolveTypeArgument(Class subscriberClass, Class rawType, int position) {
        Type type = subscriberClass.getGenericSuperclass(); // Generic super classes
        Class clazz = getTypeArgumentAt(rawType, position, type);
        if (clazz != null) {
            return clazz;
        }
        Type[] types = subscriberClass.getGenericInterfaces(); // Generic interfaces
        clazz = getTypeArgumentAt(rawType, position, types);
        if (clazz != null) {
            return clazz;
        }
        // Raw super classes and interfaces
        clazz = findSuperclassOrInterface(subscriberClass, rawType);
        if (clazz != null) {
            return resolveTypeArgument(clazz, rawType, position);
        }
        return null;
    }

    public static Class<?> findSuperclassOrInterface(Class subscriberClass, Class rawType) {
        // The superclass is tried before interfaces; when subscriberClass is null, both lookups
        // are skipped and null is returned.
        Class c = subscriberClass != null ? subscriberClass.getSuperclass() : null;
        if (c != null && rawType.isAssignableFrom(c)) {
            return c;
        }
        Class[] interfaces = subscriberClass != null ? subscriberClass.getInterfaces() : null;
        int length = interfaces != null ? interfaces.length : 0;
        for (int i = 0; i < length; i++) {
            // Only direct interfaces are scanned, and the first assignable one in declaration
            // order is returned.
            if (rawType.isAssignableFrom(interfaces[i])) {
                return interfaces[i];
            }
        }
        return null;
    }

    /**
     * Returns from the first ParameterizedType whose raw class is assignable to rawType, even when
     * that type's argument is not a Class, so any later types are never examined.
     */
    public static Class getTypeArgumentAt(Class rawType, int position, Type... types) {
        int length = types != null ? types.length : 0;
        for (int i = 0; i < length; i++) {
            Type type = types[i];
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                // A parameterized subtype of rawType also matches, and position then indexes that
                // subtype's own arguments, which need not line up with rawType's.
                if (pt.getRawType() instanceof Class && rawType.isAssignableFrom((Class) pt.getRawType())) {
                    Type[] typeArguments = pt.getActualTypeArguments();
                    // A negative position, or one at or past the argument count, gives null
                    // instead of an index exception.
                    if (position >= typeArguments.length || position < 0) {
                        return null;
                    }
                    Type argType = typeArguments[position];
                    // A type variable, wildcard or nested generic such as List<String> in
                    // Base<List<String>> is not a Class, so the method returns null.
                    if (argType instanceof Class) {
                        return (Class) argType;
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
