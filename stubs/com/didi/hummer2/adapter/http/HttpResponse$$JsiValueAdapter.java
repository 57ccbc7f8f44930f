package com.didi.hummer2.adapter.http;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's HttpResponse (see EngineTypeAdapter). */
public class HttpResponse$$JsiValueAdapter extends EngineTypeAdapter<HttpResponse> {

    public HttpResponse$$JsiValueAdapter() {
        super(HttpResponse.class);
    }
}
