package com.torlaren.downup.uploads;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One file part of a multipart upload: its form field name, the file name and content type the
 * server is told, and the file on disk that is sent.
 */
public class FileWrapper {

    public final String name;
    public final String filename;
    public final String contentType;
    public final String filepath;

    public FileWrapper(String name, String filename, String contentType, String filepath) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.filepath = filepath;
    }

    public long length() {
        return new File(filepath).length();
    }

    /** The part's headers and the blank line before the file's bytes. */
    public byte[] getMultipartHeader() throws UnsupportedEncodingException {
        StringBuilder header = new StringBuilder();
        header.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(filename).append("\"").append("\r\n")
                .append("Content-Type: ").append(contentType).append("\r\n")
                .append("\r\n");
        return header.toString().getBytes("UTF-8");
    }

    public InputStream getStream() throws IOException {
        return new FileInputStream(filepath);
    }

    /** What the upload writes for this file: the preamble, the part's headers and the file. */
    public long getTotalMultipartBytes(long preambleLen) throws UnsupportedEncodingException {
        return preambleLen + getMultipartHeader().length + length();
    }
}
