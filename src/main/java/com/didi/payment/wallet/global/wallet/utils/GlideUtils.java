/*
 * Loads an image URL into an ImageView with Glide, scaling it to fit the view first and then
 * drawing it with rounded corners. The round transformation turns a dp radius into pixels using
 * the system display density. It draws the source through a clamped bitmap shader onto a
 * same-sized ARGB_8888 bitmap, taken from Glide's pool or newly created. It puts the radius into
 * the disk cache key, equals and hashCode, so Glide keeps results for different radii apart.
 */
package com.didi.payment.wallet.global.wallet.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.security.MessageDigest;

public class GlideUtils {

    /**
     * The round value is in dp. FitCenter runs before the rounding, so the corners are cut on the
     * already scaled bitmap.
     */
    public static void showRoundImage(ImageView imageView, String url, int round) {
        ((RequestBuilder) Glide.with(imageView.getContext())
                .load(url)
                .transform(new FitCenter(), new GlideRoundTransform(imageView.getContext(), round)))
                .into(imageView);
    }

    public static class GlideRoundTransform extends BitmapTransformation {

        // Corner radius in pixels used by this instance
        private final float mRadius;

        public GlideRoundTransform(Context context) {
            // The default radius is 4 dp.
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            // Each instance keeps its own radius. With density 3 and dp 2 it is 6 pixels.
            mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the size of the bitmap it receives, which is FitCenter's result
            // when used through showRoundImage.
            return roundCrop(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is the class name followed by the radius text, for example the name then
            // "6.0" for a 6 pixel radius.
            messageDigest.update((getClass().getName() + mRadius).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Two instances are equal only when their pixel radii match, which keeps equality in
            // step with the cache key.
            return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode() * 31 + Float.floatToIntBits(mRadius);
        }

        private Bitmap roundCrop(BitmapPool ppol, Bitmap source) {
            // A null source gives null with nothing drawn.
            if (source == null) {
                return null;
            }

            Bitmap result = ppol.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            // Falls back to a new bitmap when the pool has none of this size and config to hand
            // out.
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP repeats the edge pixels if drawing reaches past the source, so the edges do
            // not wrap.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Only the area inside the rounded rectangle is painted from the source. The corner
            // pixels stay as the target bitmap had them.
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);

            return result;
        }
    }
}
