package com.didichuxing.foundation.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that the foundation's (de)serializers share.
 */
public class GsonAdapter {

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public Gson getGson() {
        return GSON;
    }

    public Gson createGson() {
        return new GsonBuilder().serializeSpecialFloatingPointValues().create();
    }
}
