package com.didi.hummer2.adapter.http;

/** Stand-in: the Hummer2 engine's http response and its error (the engine can't be had here; their fields are the engine's). */
public class HttpResponse {

    public static class Error {
    }
}
