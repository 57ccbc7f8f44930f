package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the whole stream as UTF-8 text and closes it.
 */
public class StringDeserializer implements Deserializer<String> {

    @Override
    public String deserialize(InputStream in) throws IOException {
        return new String(Streams.readFully(in), StandardCharsets.UTF_8);
    }
}
