package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for GlideWebpDecoder's animated WebP drawable (the library is not served). No WebP
 * decoder is registered with Glide here, so no load ever hands one out: it has no frames, so it
 * has no animation to repeat and draws nothing.
 */
public class WebpDrawable extends Drawable {

    /** How many times the animation runs; -1 for the file's own count. */
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
