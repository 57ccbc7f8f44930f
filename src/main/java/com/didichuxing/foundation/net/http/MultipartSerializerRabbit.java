package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.BytesSerializerRabbit;
import com.didichuxing.foundation.io.Streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * A multipart body made once by its {@link MultipartSerializer}, so that its length is known
 * before it is sent; its parts are split by that serializer's boundary.
 */
public class MultipartSerializerRabbit extends BytesSerializerRabbit {

    private final MultipartSerializer serializer;

    public MultipartSerializerRabbit(MultipartSerializer serializer, Object parameters) {
        super(parameters);
        this.serializer = serializer;
    }

    public String getBoundary() {
        return serializer.getBoundary();
    }

    @Override
    public void createBody() throws IOException {
        if (body != null) {
            return;
        }
        try (InputStream in = serializer.serialize(obj)) {
            body = Streams.readFullyNoClose(in);
        }
    }
}
