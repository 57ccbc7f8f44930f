/*
 * Serializes objects to JSON text through JSON.stringify, either at once as a byte stream or
 * lazily through JSONSerializerRabbit.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

@Deprecated
public class JSONSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) throws IOException {
        try {
            String json = JSON.stringify(object);
            return new ByteArrayInputStream(json.getBytes());
        } catch (JSONException e) {
            // JSONException is wrapped so that callers only handle the IOException the Serializer
            // interface declares.
            throw new IOException(e);
        }
    }

    @Override
    public SerializerRabbit toRabbit(Object object) {
        return new JSONSerializerRabbit(object);
    }
}
