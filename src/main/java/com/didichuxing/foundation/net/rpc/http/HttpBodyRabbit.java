/*
 * Wraps a request body: the map to send, its serializer and a content type string. When toRabbit
 * yields a rabbit serializer, the stream, length and boundary come from it. Otherwise the plain
 * serializer streams the map and the length is unknown. For multipart types, the boundary is
 * appended to the content type so it matches the serialized body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.io.SerializerRabbit;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializerRabbit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class HttpBodyRabbit {

    Serializer<Object> serializer;
    String contentType;
    Map<String, Object> serializable;
    private final SerializerRabbit rabbitSerializer;

    public HttpBodyRabbit(Serializer<Object> serializer, Map<String, Object> serializable, String contentType) {
        this.serializer = serializer;
        this.serializable = serializable;
        this.contentType = contentType;
        // The serializer must be non-null here. A null result from toRabbit makes every getter
        // fall back to the plain serializer.
        this.rabbitSerializer = serializer.toRabbit(serializable);
    }

    public InputStream getContent() throws IOException {
        if (rabbitSerializer != null) {
            return rabbitSerializer.toStream();
        }
        return serializer.serialize(serializable);
    }

    public long getContentLength() throws IOException {
        if (rabbitSerializer != null) {
            return rabbitSerializer.contentLength();
        }
        // -1 means the length is unknown, because only the plain serializer is available.
        return -1;
    }

    public MimeType getContentType() {
        // A null or empty type string yields null instead of a parsed MimeType.
        if (contentType == null || contentType.isEmpty()) {
            return null;
        }
        boolean multipart;
        if (rabbitSerializer != null) {
            multipart = rabbitSerializer instanceof MultipartSerializerRabbit;
        } else {
            multipart = serializer instanceof MultipartSerializer;
        }
        // A boundary is added only when the type starts with "multipart/" and the serializer in
        // use is a multipart one. For example, "multipart/form-data" with boundary B becomes
        // "multipart/form-data; boundary=B".
        if (contentType.startsWith("multipart/") && multipart) {
            String boundary;
            if (rabbitSerializer != null) {
                boundary = ((MultipartSerializerRabbit) rabbitSerializer).getBoundary();
            } else {
                boundary = ((MultipartSerializer) serializer).getBoundary();
            }
            return MimeType.parse(contentType + "; boundary=" + boundary);
        } else {
            return MimeType.parse(contentType);
        }
    }
}
