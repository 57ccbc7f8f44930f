package com.didichuxing.foundation.io;

import java.lang.reflect.Type;

/**
 * Base of the deserializers that read into a given (possibly generic) type.
 */
public abstract class AbstractDeserializer<T> implements Deserializer<T> {

    private final Type mType;

    public AbstractDeserializer(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
