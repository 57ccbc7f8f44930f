/*
 * Lazily turns the wrapped object into JSON bytes with Gson, which BytesSerializerRabbit then
 * measures and streams.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.BytesSerializerRabbit;

import java.io.IOException;

public final class GsonSerializerRabbit extends BytesSerializerRabbit {

    private final GsonAdapter mAdapter;

    public GsonSerializerRabbit(Object obj) {
        super(obj);
        mAdapter = new GsonAdapter();
    }

    @Override
    public void createBody() throws IOException {
        // The early return means the JSON is built only once, even though contentLength and
        // toStream each call this.
        if (body != null) {
            return;
        }

        Object object = this.obj;
        body = mAdapter.getGson().toJson(object).getBytes();
    }
}
