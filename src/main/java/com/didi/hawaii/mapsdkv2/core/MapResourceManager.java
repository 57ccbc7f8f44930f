package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * A map context's resources: where the engine's resource files lie, and the observers told of a
 * world resource that was updated (its name). Updates come from the map's resource server, which
 * can't be had here, so none arrives.
 */
public final class MapResourceManager extends Observable {
    @NonNull
    public final Config config;
    /** Whether the engine found its resources when it loaded them. */
    public boolean available;

    public MapResourceManager(@NonNull Context context) {
        config = new Config(new File(context.getFilesDir(), "hawaii/map_res").getAbsolutePath());
    }

    @NonNull
    public Config getConfig() {
        return config;
    }

    /** Starts watching for updates; the observer is told the name of each world updated. */
    public void start(boolean available, @NonNull Observer observer) {
        this.available = available;
        addObserver(observer);
    }

    public static final class Config {
        @NonNull
        public final String resourcePath;

        public Config(@NonNull String resourcePath) {
            this.resourcePath = resourcePath;
        }

        @NonNull
        public String getResourcePath() {
            return resourcePath;
        }
    }
}
