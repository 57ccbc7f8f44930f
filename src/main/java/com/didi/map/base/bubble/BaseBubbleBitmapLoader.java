package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the bitmap of one overlay of a bubble; the map asks the loader registered under the
 * overlay's resource id. Loaders keep the pictures they read, by key.
 */
public abstract class BaseBubbleBitmapLoader {

    @NonNull
    protected final Context context;

    private final Map<String, Bitmap> cache = new HashMap<>();

    public BaseBubbleBitmapLoader(@NonNull Context context) {
        this.context = context;
    }

    public abstract Bitmap loadBitmap(Bubble bubble, int index);

    protected Bitmap getCacheBitmap(String key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    protected void putCacheBitmap(String key, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(key, bitmap);
        }
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
