package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an object of type T from a stream, the counterpart of {@link Serializer}.
 */
public interface Deserializer<T> {

    T deserialize(InputStream in) throws IOException;
}
