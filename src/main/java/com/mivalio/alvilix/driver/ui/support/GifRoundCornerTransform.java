package com.mivalio.alvilix.driver.ui.support;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of each frame of a GIF by a radius given in dp. The frames are drawn into
 * bitmaps taken from the pool it is given.
 */
public class GifRoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.mivalio.alvilix.driver.ui.support.GifRoundCornerTransform";

    private final int radiusPx;
    private final BitmapPool bitmapPool;

    public GifRoundCornerTransform(Context context, int dp, BitmapPool bitmapPool) {
        this.radiusPx = Math.round(context.getResources().getDisplayMetrics().density * dp);
        this.bitmapPool = bitmapPool;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap frame, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(bitmapPool, frame, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GifRoundCornerTransform && ((GifRoundCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
