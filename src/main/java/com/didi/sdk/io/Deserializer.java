package com.didi.sdk.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Deserializes from an {@link InputStream} to an object.
 *
 * @param <T> the type of the object
 *
 * @see InputStream
 */
public interface Deserializer<T> {

	/**
	 * Deserializes
	 *
	 * @param stream the {@link InputStream} from which to deserializes
	 *
	 * @return the deserialized object
	 *
	 * @throws IOException if any I/O-Error occurs
	 */
	public T deserialize(InputStream stream) throws IOException;

}
