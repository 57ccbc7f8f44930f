package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.didi.map.common.MapAssets;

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

    private final Map<String, Drawable> drawableCache = new HashMap<>();

    public BaseBubbleBitmapLoader(@NonNull Context context) {
        this.context = context;
    }

    public abstract Bitmap loadBitmap(Bubble bubble, int index);

    /** Width and height of the asset picture at path, or {0, 0} when it cannot be read. */
    public int[] getBitmapWH(String path) {
        Bitmap bitmap = getCacheBitmap(path);
        if (bitmap != null) {
            return new int[]{bitmap.getWidth(), bitmap.getHeight()};
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        MapAssets.bitmap(context, path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    public float getDip2Px(float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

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

    protected Drawable getCacheDrawable(String key) {
        synchronized (drawableCache) {
            return drawableCache.get(key);
        }
    }

    protected void putCacheDrawable(String key, Drawable drawable) {
        synchronized (drawableCache) {
            drawableCache.put(key, drawable);
        }
    }

    /** Width and height in pixels of text drawn at the given size in dip. */
    public float[] calculateTextWidthAndHeightNew(String text, float textSizeDip) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDip,
                context.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new float[]{paint.measureText(text), metrics.descent - metrics.ascent};
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
        synchronized (drawableCache) {
            drawableCache.clear();
        }
    }
}
