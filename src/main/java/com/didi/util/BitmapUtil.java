package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers of the share wrappers.
 */
public final class BitmapUtil {

    /** The most a share's thumbnail may weigh (the mini program card takes up to 128 KB). */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    private BitmapUtil() {
    }

    /**
     * Brings a picture within the thumbnail's weight: one small enough already is kept as it is;
     * a larger one is encoded as JPEG at falling quality and, if that is not enough, at half the
     * size each time. Gives null when the bytes are no picture.
     */
    public static byte[] compressThumbData(byte[] data) {
        if (data == null || data.length <= MAX_THUMB_BYTES) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        byte[] out = encode(bitmap, 90);
        for (int quality = 80; out.length > MAX_THUMB_BYTES && quality >= 30; quality -= 10) {
            out = encode(bitmap, quality);
        }
        while (out.length > MAX_THUMB_BYTES && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bitmap.recycle();
            bitmap = smaller;
            out = encode(bitmap, 30);
        }
        bitmap.recycle();
        return out;
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }
}
