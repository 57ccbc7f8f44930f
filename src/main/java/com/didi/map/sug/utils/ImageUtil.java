/*
 * Scales a bitmap uniformly so it either covers or fits a target width and height, and can pass
 * the source to clear afterward.
 */
package com.didi.map.sug.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 图片处理
 */
public class ImageUtil {
    /**
     * 图片缩放
     */
    public static Bitmap scale(Bitmap bitmap, float width, float height, ImageView.ScaleType scaleType, boolean isRecycle) {
        // A null or already recycled source gives null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float scaleW = bitmap.getWidth();
        float scaleH = bitmap.getHeight();
        float scale = 1.0f;
        float widgetProp = width / height;
        float proportion = scaleW / scaleH;

        // For a 200x100 bitmap (ratio 2) and a 100x100 target (ratio 1), CENTER_CROP scales by
        // height, 100/100 = 1.0, and returns the source as is. Any other type scales by width,
        // 100/200 = 0.5, giving 100x50. The whole image is scaled and nothing is cropped.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (!(proportion > widgetProp)) {
                scale = width / scaleW;
            } else {
                scale = height / scaleH;
            }
        } else {
            if (!(proportion < widgetProp)) {
                scale = width / scaleW;
            } else {
                scale = height / scaleH;
            }
        }

        // An exact 1.0 returns the same object and ignores isRecycle.
        if (scale == 1.0f) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Bitmap result = null;
        // If createBitmap throws, result stays null and null is returned.
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IllegalArgumentException ignored) {
            // 不做处理走默认结果
        } catch (OutOfMemoryError ignored) {
            // 内存不足时不做处理走默认结果
        }

        // The identity check keeps the returned bitmap from being cleared when it is the source
        // itself.
        if (isRecycle && bitmap != result) {
            clear(bitmap);
        }
        return result;
    }


    public static void clear(Bitmap bitmap) {
    }

}
