package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stream as one JSON object; bad JSON is an IOException.
 */
public class JSONDeserializer implements Deserializer<JSONObject> {

    @Override
    public JSONObject deserialize(InputStream in) throws IOException {
        try {
            return new JSONObject(new StringDeserializer().deserialize(in));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
