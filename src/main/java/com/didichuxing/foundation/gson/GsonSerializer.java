/*
 * Serializes any object to JSON with Gson, either at once as a byte stream or lazily through a
 * GsonSerializerRabbit.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.SerializerRabbit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GsonSerializer extends AbstractSerializer<Object> {

    /**
     * One adapter per serializer instance, reused for every call.
     */
    private final GsonAdapter mAdapter = new GsonAdapter();

    @Override
    public InputStream serialize(Object object) throws IOException {
        String json = mAdapter.getGson().toJson(object);
        // getBytes uses the platform default charset.
        return new ByteArrayInputStream(json.getBytes());
    }

    @Override
    public SerializerRabbit toRabbit(Object object) {
        return new GsonSerializerRabbit(object);
    }
}
