package com.didi.onekeyshare.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Pictures as WeChat's share messages carry them.
 */
public final class WeChatUtil {

    private WeChatUtil() {
    }

    /**
     * The picture as PNG bytes; the bitmap is recycled afterwards when {@code needRecycle} is set.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
