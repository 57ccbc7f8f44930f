package com.didi.hummerx.internal.http.callback;

import java.util.Map;

/**
 * The answer to a hummerx http request: its status, headers and body (data, text or the type
 * asked for); error is set when the request failed.
 */
public class HttpResponse<T> {

    public int status;
    public Map<String, String> headers;
    public T data;
    public Error error;

    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
