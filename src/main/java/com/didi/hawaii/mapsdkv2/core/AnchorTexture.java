package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A bitmap texture with its anchor: the point of it, as fractions of its size, that stands on the
 * position (one of a collision marker's icons).
 */
public class AnchorTexture extends Texture {
    public final float anchorX;
    public final float anchorY;

    public AnchorTexture(@NonNull Bitmap bitmap, int width, int height, float anchorX, float anchorY) {
        super(bitmap, null, 0, width, height, 1, 1);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }
}
