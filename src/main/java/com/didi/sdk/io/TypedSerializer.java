package com.didi.sdk.io;

import java.lang.reflect.Type;

/**
 * A serializer for one declared type: it keeps the type the object is written as, and names the MIME type of what it writes.
 */
public abstract class TypedSerializer<T> implements Serializer<T> {

	private final Type mTargetType;

	protected TypedSerializer(final Type targetType, final Object... args) {
		mTargetType = targetType;
	}

	public Type getTargetType() {
		return mTargetType;
	}

	public abstract String getMimeType();
}
