package com.didi.safety.onesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Pictures the face and audio checks upload: a camera frame as an upright JPEG.
 */
public final class DFileUtils {

    private DFileUtils() {
    }

    /**
     * An NV21 frame as JPEG, turned by rotation degrees (270 for a front camera in portrait).
     */
    public static byte[] toRotatedJpeg(byte[] nv21, int width, int height, int rotation) {
        byte[] jpeg = ImageUtils.convertToJpeg(nv21, width, height);
        if (rotation % 360 == 0) {
            return jpeg;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, ImageUtils.JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
