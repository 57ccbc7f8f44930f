/*
 * Base for serializer rabbits whose body is a byte array that the subclass's createBody builds on
 * demand.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BytesSerializerRabbit extends SerializerRabbit {

    /**
     * Null until createBody runs.
     */
    protected byte[] body = null;

    public BytesSerializerRabbit(Object objs) {
        super(objs);
    }

    @Override
    public long contentLength() throws IOException {
        createBody();
        return body.length;
    }

    @Override
    public InputStream toStream() throws IOException {
        // Each call returns a fresh stream over the same array, so the body can be read more than
        // once.
        createBody();
        return new ByteArrayInputStream(body);
    }
}
