package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractDeserializer;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON into the type given at construction (the RPC callback's type).
 */
public class GsonDeserializer<T> extends AbstractDeserializer<T> {

    private final GsonAdapter mAdapter = new GsonAdapter();

    public GsonDeserializer(Type type) {
        super(type);
    }

    /** Reads into the type the subclass names: {@code new GsonDeserializer<Result>() {}}. */
    protected GsonDeserializer() {
    }

    @Override
    public T deserialize(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return mAdapter.getGson().fromJson(reader, getType());
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
