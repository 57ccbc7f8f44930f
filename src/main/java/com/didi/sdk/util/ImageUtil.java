package com.didi.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Bitmap scaling.
 */
public class ImageUtil {

    /**
     * The bitmap drawn into a width x height bitmap the way an ImageView with this scale type
     * would show it (CENTER_CROP fills and cuts the overflow, FIT_XY stretches, the others fit
     * inside and centre). With recycle the source is recycled when a new bitmap was made.
     */
    public static Bitmap scale(Bitmap bitmap, float width, float height, ImageView.ScaleType scaleType, boolean recycle) {
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        if (bitmap == null || (bitmap.getWidth() == w && bitmap.getHeight() == h)) {
            return bitmap;
        }
        float sx = (float) w / bitmap.getWidth();
        float sy = (float) h / bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            matrix.setScale(sx, sy);
        } else {
            float s = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            matrix.setScale(s, s);
            matrix.postTranslate((w - bitmap.getWidth() * s) / 2f, (h - bitmap.getHeight() * s) / 2f);
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap out = Bitmap.createBitmap(w, h, config);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle) {
            bitmap.recycle();
        }
        return out;
    }
}
