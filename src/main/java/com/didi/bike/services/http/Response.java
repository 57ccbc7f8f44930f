/*
 * Holds a synchronous request's status code, body stream and content length in final fields, as
 * returned by executeSync.
 */
package com.didi.bike.services.http;

import java.io.InputStream;

public class Response {
    public final int status;
    public final InputStream inputStream;
    public final long contentLength;

    public Response(int status, InputStream is, long contentLength) {
        this.status = status;
        this.inputStream = is;
        this.contentLength = contentLength;
    }
}
