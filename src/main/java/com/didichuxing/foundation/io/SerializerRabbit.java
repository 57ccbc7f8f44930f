/*
 * Holds an object to be serialized and declares how subclasses report its length, build its body
 * and expose it as a stream.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class SerializerRabbit {

    protected Object obj;

    public SerializerRabbit(Object obj) {
        this.obj = obj;
    }

    public abstract long contentLength() throws IOException;

    public abstract void createBody() throws IOException;

    public abstract InputStream toStream() throws IOException;

}
