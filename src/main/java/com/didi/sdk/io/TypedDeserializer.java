package com.didi.sdk.io;

import java.lang.reflect.Type;

/**
 * A deserializer for one declared type: it keeps the type the stream is read as, and names the MIME type it reads.
 */
public abstract class TypedDeserializer<T> implements Deserializer<T> {

	private final Type mTargetType;

	protected TypedDeserializer(final Type targetType, final Object... args) {
		mTargetType = targetType;
	}

	public Type getTargetType() {
		return mTargetType;
	}

	public abstract String getMimeType();
}
