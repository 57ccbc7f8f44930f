package com.mivalio.alvilix.driver.component.http.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The bitmaps that {@link HttpRequestQueue}'s image loader has fetched, kept in memory by key up
 * to an eighth of the process's heap (counted in kilobytes); the least recently used go first.
 */
public class ImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static ImageCache instance;

    private ImageCache(int maxKilobytes) {
        super(maxKilobytes);
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
