package com.didichuxing.tracklib.component.http.model;

/**
 * One file part of a tracker upload: its bytes, their length (which the request's signature
 * names) and the file name it is sent under, if any.
 */
public class StreamBody {
    private final byte[] content;
    private final long length;
    private String name;

    public StreamBody(byte[] content, long length) {
        this.content = content;
        this.length = length;
    }

    public byte[] getContent() {
        return content;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
