/*
 * Builds the body once, from JSON.stringify, on first use by contentLength or toStream.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;

import org.json.JSONException;

public final class JSONSerializerRabbit extends BytesSerializerRabbit {

    public JSONSerializerRabbit(Object obj) {
        super(obj);
    }

    @Override
    public void createBody() throws IOException {
        if (body != null) {
            return;
        }

        Object object = this.obj;
        try {
            body = JSON.stringify(object).getBytes();
        } catch (JSONException e) {
            // On failure body stays null, so a later call tries again.
            throw new IOException(e);
        }
    }
}
