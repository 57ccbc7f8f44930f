package com.didi.security.diface.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Cuts the face out of a camera frame for the real-time upload: the NV21 frame's box, turned
 * upright and mirrored as asked, as a JPEG.
 */
public final class ImageCropUtil {
    public static final int JPEG_QUALITY = 90;

    private ImageCropUtil() {
    }

    /**
     * @return the JPEG of the box (clamped to the frame), or null when the frame or the box is
     * empty or can't be read
     */
    public static byte[] crop(byte[] nv21, int width, int height, float left, float top, float right, float bottom,
                              int rotation, boolean mirror) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        Rect box = new Rect(Math.max(0, (int) left), Math.max(0, (int) top),
                Math.min(width, (int) right), Math.min(height, (int) bottom));
        if (box.width() <= 0 || box.height() <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(box, JPEG_QUALITY, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        if (rotation % 360 == 0 && !mirror) {
            return jpeg;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        out.reset();
        turned.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
