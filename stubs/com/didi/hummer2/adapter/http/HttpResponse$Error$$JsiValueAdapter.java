package com.didi.hummer2.adapter.http;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's HttpResponse.Error (see EngineTypeAdapter). */
public class HttpResponse$Error$$JsiValueAdapter extends EngineTypeAdapter<HttpResponse.Error> {

    public HttpResponse$Error$$JsiValueAdapter() {
        super(HttpResponse.Error.class);
    }
}
