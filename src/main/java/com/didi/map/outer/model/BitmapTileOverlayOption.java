package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** A picture laid over the map, stretched over the area between two corners. */
public class BitmapTileOverlayOption {

    private final Bitmap bitmap;
    private final LatLngBounds bounds;

    public BitmapTileOverlayOption(Bitmap bitmap, LatLngBounds bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
