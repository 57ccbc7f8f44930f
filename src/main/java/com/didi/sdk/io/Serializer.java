package com.didi.sdk.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an object into the stream used as a request body; implementations also report its MIME
 * type.
 */
public interface Serializer<T> {

	/**
	 * Serializes an object of type T to an {@link InputStream} which is the basis for the request body.
	 * 
	 * @param object the object to serialize
	 * 
	 * @return the serialized object
	 * 
	 * @throws IOException if any I/O-Error occurs
	 */
	public InputStream serialize(T object) throws IOException;
	
}
