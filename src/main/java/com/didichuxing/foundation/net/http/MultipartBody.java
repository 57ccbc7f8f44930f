package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: named text, file and entity parts, each with its
 * Content-Disposition (and file name for files) and Content-Type, between boundaries.
 */
public class MultipartBody extends HttpBody {

    private final String boundary;
    private final List<Part> parts;
    private final MimeType type;

    MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = parts;
        this.type = MimeType.parse("multipart/form-data; boundary=" + boundary);
    }

    public String getBoundary() {
        return boundary;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Part part : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.fileName != null) {
                head.append("; filename=\"").append(part.fileName).append('"');
            }
            head.append("\r\n");
            MimeType partType = part.entity.getContentType();
            if (partType != null) {
                head.append("Content-Type: ").append(partType).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (part.entity instanceof MultipartEntity) {
                ((MultipartEntity) part.entity).writeTo(out);
            } else {
                try (InputStream in = part.entity.getContent()) {
                    out.write(Streams.readFullyNoClose(in));
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public MimeType getContentType() {
        return type;
    }

    /** -1: the length is known only once the parts are read. */
    @Override
    public long getContentLength() {
        return -1;
    }

    private static final class Part {
        final String name;
        final String fileName;
        final HttpEntity entity;

        Part(String name, String fileName, HttpEntity entity) {
            this.name = name;
            this.fileName = fileName;
            this.entity = entity;
        }
    }

    public static class Builder {

        private final List<Part> parts = new ArrayList<>();
        private String boundary = UUID.randomUUID().toString();

        public Builder setBoundary(String boundary) {
            this.boundary = boundary;
            return this;
        }

        /** A text field (UTF-8). */
        public Builder addPart(String name, String value) {
            parts.add(new Part(name, null, new StringMultipartBody(value == null ? "" : value,
                    MimeType.parse("text/plain; charset=utf-8"))));
            return this;
        }

        /** A file, sent under its own name as application/octet-stream. */
        public Builder addPart(String name, File file) {
            parts.add(new Part(name, file.getName(), HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, file)));
            return this;
        }

        /** An entity; a multipart entity is sent under its file name and writes its own bytes. */
        public Builder addPart(String name, HttpEntity entity) {
            parts.add(new Part(name, entity instanceof MultipartEntity ? ((MultipartEntity) entity).getFilename() : null,
                    entity));
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(boundary, new ArrayList<>(parts));
        }
    }
}
