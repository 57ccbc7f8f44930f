package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A multipart part over a byte array: its type, the file name it is sent under (null for a plain
 * field), written raw ("binary").
 */
class ByteArrayMultipartBody extends HttpBody implements MultipartEntity {

    private final byte[] data;
    private final MimeType type;
    private final String filename;

    ByteArrayMultipartBody(byte[] data, MimeType type, String filename) {
        this.data = data;
        this.type = type;
        this.filename = filename;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(data);
    }

    @Override
    public MimeType getContentType() {
        return type;
    }

    @Override
    public long getContentLength() {
        return data.length;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }
}
