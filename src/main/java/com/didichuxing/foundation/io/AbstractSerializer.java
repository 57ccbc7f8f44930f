package com.didichuxing.foundation.io;

/**
 * Base of the serializers; a subclass writes {@link #serialize}.
 */
public abstract class AbstractSerializer<T> implements Serializer<T> {
}
