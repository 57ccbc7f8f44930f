package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Content of an HTTP message: a stream of bytes of some type and length (-1 when unknown).
 */
public interface HttpEntity extends Closeable {

    InputStream getContent() throws IOException;

    MimeType getContentType();

    long getContentLength() throws IOException;
}
