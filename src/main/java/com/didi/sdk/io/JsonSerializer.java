/*
 * Writes an object as a JSON body through a JsonAdapter's Gson, passing the target type so Gson
 * uses that declared type instead of the runtime class; getGson lets the form subclasses reuse the
 * same configuration.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class JsonSerializer extends TypedSerializer<Object> {

	private final JsonAdapter mJsonAdapter = new JsonAdapter();

	public JsonSerializer(final Type targetType, final Object... args) {
		super(targetType, args);
	}

	@Override
	public InputStream serialize(final Object object) throws IOException {
        return new ByteArrayInputStream(mJsonAdapter.getGson().toJson(object, getTargetType()).getBytes());
	}
	
	protected Gson getGson() {
		return mJsonAdapter.getGson();
	}
	
	@Override
	public String getMimeType() {
		return "application/json";
	}

}
