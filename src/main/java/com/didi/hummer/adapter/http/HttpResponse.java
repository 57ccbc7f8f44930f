package com.didi.hummer.adapter.http;

import java.util.List;
import java.util.Map;

/**
 * The answer to a Hummer http request: its status, headers and body (data); error.code is 0 when
 * the request succeeded, else error says why it failed.
 */
public class HttpResponse {

    public int status;
    public Map<String, List<String>> header;
    public Object data;
    public Error error = new Error();

    public static class Error {
        public int code;
        public String msg;
    }
}
