package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Body of an HTTP request or response.
 */
public abstract class HttpBody implements HttpEntity {

    /** Nothing to release for content that is opened anew on each read. */
    @Override
    public void close() throws IOException {
    }

    /** The charset its content type names, or null. */
    public Charset getCharset() {
        MimeType type = getContentType();
        return type == null ? null : type.getCharset();
    }

    /** The content, read by the deserializer. */
    public <T> T getContent(Deserializer<T> deserializer) throws IOException {
        return deserializer.deserialize(getContent());
    }

    /** The number of bytes of the content, counted by reading it. */
    @Override
    public long getContentLength() throws IOException {
        try (InputStream in = getContent()) {
            return Streams.readFullyNoClose(in).length;
        }
    }

    /** Writes the content to the stream. */
    public void writeTo(OutputStream out) throws IOException {
        try (InputStream in = getContent()) {
            out.write(Streams.readFullyNoClose(in));
        }
    }

    public static HttpBody newInstance(String type, String content) {
        return newInstance(MimeType.parse(type), content);
    }

    public static HttpBody newInstance(MimeType type, String content) {
        Charset charset = type == null || type.getCharset() == null ? StandardCharsets.UTF_8 : type.getCharset();
        return newInstance(type, content.getBytes(charset));
    }

    public static HttpBody newInstance(String type, byte[] content) {
        return newInstance(MimeType.parse(type), content);
    }

    public static HttpBody newInstance(final MimeType type, final byte[] content) {
        return new HttpBody() {
            @Override
            public InputStream getContent() {
                return new ByteArrayInputStream(content);
            }

            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return content.length;
            }
        };
    }

    public static HttpBody newInstance(String type, File file) {
        return newInstance(MimeType.parse(type), file);
    }

    public static HttpBody newInstance(final MimeType type, final File file) {
        return new HttpBody() {
            @Override
            public InputStream getContent() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return file.length();
            }
        };
    }

    public static HttpBody newInstance(final MimeType type, final InputStream in, final long length) {
        return new HttpBody() {
            @Override
            public InputStream getContent() {
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }

            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return length;
            }
        };
    }
}
