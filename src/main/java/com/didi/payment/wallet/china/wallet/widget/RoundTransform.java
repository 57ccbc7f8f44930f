/*
 * Glide bitmap transformation that draws the source image with rounded corners of a fixed radius.
 * The constructor converts the dp radius to pixels, transform delegates to roundCrop, and the
 * radius is also written into the disk cache key.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {

    public float radius = 0f;

    public RoundTransform(Context context, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, so 8 dp at a density of 3 gives a 24 px radius.
        radius = dp * density;
    }

    /**
     * The class name and radius are written to the cache key, so the radius distinguishes cached results.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((RoundTransform.class.getName() + radius).getBytes(CHARSET));
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored, and the output always has the size of
        // the source.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // A bitmap from the pool is tried first, with a new one as fallback. ARGB_8888 has an
        // alpha channel, which lets the cut-off corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source's pixels wherever a shape is drawn, so drawing a rounded
        // rectangle the size of the source crops the image to that shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
