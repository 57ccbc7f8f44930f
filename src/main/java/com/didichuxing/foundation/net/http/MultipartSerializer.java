package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.SerializerRabbit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Writes an rpc method's body parameters as a multipart/form-data body ({@link MultipartBody}):
 * a File becomes a file part, an HttpEntity an entity part, any other value a text part; null
 * values are left out. One boundary per serializer: the request's Content-Type must name it
 * ({@link #getBoundary()}).
 */
public class MultipartSerializer extends AbstractSerializer<Object> {

    private final String boundary = UUID.randomUUID().toString();

    public String getBoundary() {
        return boundary;
    }

    /** The parameters are a map of name to value. */
    @SuppressWarnings("unchecked")
    @Override
    public InputStream serialize(Object parameters) throws IOException {
        return toBody((Map<String, Object>) parameters).getContent();
    }

    /** The same body, built once, under this serializer's boundary. */
    @Override
    public SerializerRabbit toRabbit(Object object) {
        return new MultipartSerializerRabbit(this, object);
    }

    /** The multipart body of the parameters, under this serializer's boundary. */
    public MultipartBody toBody(Map<String, Object> parameters) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setBoundary(boundary);
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    builder.addPart(entry.getKey(), (File) value);
                } else if (value instanceof HttpEntity) {
                    builder.addPart(entry.getKey(), (HttpEntity) value);
                } else if (value != null) {
                    builder.addPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return builder.build();
    }
}
