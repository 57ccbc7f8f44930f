package com.didi.sdk.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Keeps a generic type for run time: a subclass that names T (such as an anonymous
 * {@code new RpcCallback<Answer>() {}}) gives T back through {@link #getType()}.
 */
public abstract class TypeOf<T> {

    /** The type the nearest subclass names for T, or Object when none names it. */
    public Type getType() {
        for (Class<?> cls = getClass(); cls != TypeOf.class; cls = cls.getSuperclass()) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }
}
