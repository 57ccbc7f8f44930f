package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes a body map as multipart/form-data with the boundary that the face services declare in
 * their content type: a {@link MemJpg} becomes a JPEG file part, a {@link MemZip} a zip file part,
 * a {@link File} a file part of its bytes under its name, a null value is left out and any other
 * value a text field.
 */
public class MultiSerializerForAccessSecurity extends AbstractSerializer<Map<String, Object>> {

    public static final String BOUNDARY = "a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK";

    @Override
    public InputStream serialize(Map<String, Object> params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                write(out, "--" + BOUNDARY + "\r\n");
                if (value instanceof MemJpg) {
                    MemJpg jpg = (MemJpg) value;
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + jpg.fileName + "\"\r\n");
                    write(out, "Content-Type: image/jpeg\r\n\r\n");
                    if (jpg.bytes != null) {
                        out.write(jpg.bytes);
                    }
                } else if (value instanceof MemZip) {
                    MemZip zip = (MemZip) value;
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + zip.fileName + "\"\r\n");
                    write(out, "Content-Type: application/zip\r\n\r\n");
                    if (zip.bytes != null) {
                        out.write(zip.bytes);
                    }
                } else if (value instanceof File) {
                    File file = (File) value;
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n");
                    write(out, "Content-Type: application/octet-stream\r\n\r\n");
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, String.valueOf(value));
                }
                write(out, "\r\n");
            }
        }
        write(out, "--" + BOUNDARY + "--\r\n");
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A JPEG held in memory, sent as a file part under the given file name. */
    public static class MemJpg {

        public final byte[] bytes;
        public final String fileName;

        public MemJpg(byte[] bytes, String fileName) {
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    /** A zip archive held in memory, sent as a file part under the given file name. */
    public static class MemZip {

        public final byte[] bytes;
        public final String fileName;

        public MemZip(byte[] bytes, String fileName) {
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }
}
