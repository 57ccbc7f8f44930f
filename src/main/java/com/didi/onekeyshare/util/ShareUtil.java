package com.didi.onekeyshare.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Pictures for shares: scaled to the size a share target takes.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /**
     * The picture scaled into width x height px: FIT_XY stretches it to that size, CENTER_CROP
     * fills it and cuts the overflow evenly from both sides, any other type fits the whole picture
     * inside keeping its proportions. The source is recycled when a new bitmap was made and
     * {@code recycle} is set. A null picture gives null.
     */
    public static Bitmap scale(Bitmap src, float width, float height, ImageView.ScaleType scaleType, boolean recycle) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Bitmap scaled;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            scaled = Bitmap.createScaledBitmap(src, Math.round(width), Math.round(height), true);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float ratio = Math.max(width / srcWidth, height / srcHeight);
            int cropWidth = Math.min(srcWidth, Math.round(width / ratio));
            int cropHeight = Math.min(srcHeight, Math.round(height / ratio));
            Bitmap cropped = Bitmap.createBitmap(src, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2,
                    cropWidth, cropHeight);
            scaled = Bitmap.createScaledBitmap(cropped, Math.round(width), Math.round(height), true);
            if (cropped != src && cropped != scaled) {
                cropped.recycle();
            }
        } else {
            float ratio = Math.min(width / srcWidth, height / srcHeight);
            scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(srcWidth * ratio)),
                    Math.max(1, Math.round(srcHeight * ratio)), true);
        }
        if (recycle && scaled != src) {
            src.recycle();
        }
        return scaled;
    }
}
