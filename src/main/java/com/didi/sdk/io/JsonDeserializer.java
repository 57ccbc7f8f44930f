/*
 * Reads JSON from the stream into the target type given at construction, using a JsonAdapter's
 * Gson so org.json values are supported. Bytes are decoded with the platform default charset, and
 * the stream is not closed here.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * JSON deserializer using {@link Gson}.
 */
public class JsonDeserializer extends TypedDeserializer<Object> {

	private final JsonAdapter mJsonAdapter = new JsonAdapter();

	public JsonDeserializer(final Type targetType, final Object... args) {
		super(targetType, args);
	}

    @Override
	public Object deserialize(final InputStream inputStream) throws IOException {
        final Type targetType = getTargetType();
        return mJsonAdapter.getGson().fromJson(new InputStreamReader(inputStream), targetType);
	}
	
	@SuppressWarnings("unused")
	protected Gson getGson() {
		return mJsonAdapter.getGson();
	}

	@Override
	public String getMimeType() {
		return "application/json";
	}
			
}
