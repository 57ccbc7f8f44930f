package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image the map engine draws an overlay with: a bitmap, one colour, or an asset split into a
 * grid of cells (a route's colour texture, one cell a colour index). The renderer that would load
 * it on the GL thread can't be had, so a texture keeps what it is made of.
 */
public class Texture {
    @Nullable
    public final Bitmap bitmap;
    @Nullable
    public final String assetName;
    public final int color;
    /** Size in pixels; a bitmap's own unless it is drawn at another. */
    public final int width;
    public final int height;
    /** How many cells an asset texture is split into, across and down (1 for the others). */
    public final int columns;
    public final int rows;

    protected Texture(@Nullable Bitmap bitmap, @Nullable String assetName, int color, int width, int height,
                      int columns, int rows) {
        this.bitmap = bitmap;
        this.assetName = assetName;
        this.color = color;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
    }

    /** The bitmap as a texture of the map's resources, at its own size. */
    @NonNull
    public static Texture fromBitmap(@NonNull Resources resources, @NonNull Bitmap bitmap) {
        return new Texture(bitmap, null, 0, bitmap.getWidth(), bitmap.getHeight(), 1, 1);
    }

    @NonNull
    public static Texture createTextureFromBitmap(@NonNull Resources resources, @NonNull Bitmap bitmap) {
        return fromBitmap(resources, bitmap);
    }

    /** The bitmap drawn at width x height, the point (anchorX, anchorY) of it on the position. */
    @NonNull
    public static AnchorTexture createTexture(@NonNull Resources resources, @NonNull Bitmap bitmap, int width,
                                              int height, float anchorX, float anchorY) {
        return new AnchorTexture(bitmap, width, height, anchorX, anchorY);
    }

    /** One colour (ARGB). */
    @NonNull
    public static Texture fromColor(int color) {
        return new Texture(null, null, color, 1, 1, 1, 1);
    }

    /** The named asset, split into columns x rows cells. */
    @NonNull
    public static Texture fromAsset(@NonNull String assetName, int columns, int rows) {
        return new Texture(null, assetName, 0, 0, 0, columns, rows);
    }
}
