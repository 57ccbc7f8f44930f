package com.didichuxing.foundation.io;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the deserializers that read into a given (possibly generic) type.
 */
public abstract class AbstractDeserializer<T> implements Deserializer<T> {

    private final Type mType;

    public AbstractDeserializer(Type type) {
        mType = type;
    }

    /** For a subclass that names the type, e.g. {@code new GsonDeserializer<Result>() {}}. */
    protected AbstractDeserializer() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
