package com.didi.safety.onesdk.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Pictures the OneSDK uploads: JPEG encoding of captured bitmaps, the picture's info in its
 * EXIF, and the dark watermark, which the watermark engine (through a MarkListener) draws into
 * the picture's NV21 pixels while it writes the mark's id into a buffer.
 */
public class MarkPicHelper {
    /** Size of the buffer the engine writes the mark's id into. */
    public static final int MARK_ID_BUFFER_SIZE = 64;

    /** The watermark engine: marks yuv in place, writes the id into result, answers its status. */
    public interface MarkListener {
        int mark(byte[] yuv, int width, int height, byte[] result, int bufferSize);
    }

    public static byte[] compressBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap, ImageUtils.JPEG_QUALITY);
    }

    /** The bitmap turned clockwise by rotation degrees, as JPEG. */
    public static byte[] compressRotatedBitmap(Bitmap bitmap, int rotation) {
        return compressBitmap(BitmapUtils.rotate(bitmap, rotation));
    }

    /** The bitmap as a JPEG at full quality; the stream is closed before its bytes are handed on. */
    public static byte[] bitmapToBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return out.toByteArray();
    }

    /** The jpg with the path it is saved under written into its EXIF. */
    public static byte[] writeImageInfo(Context context, byte[] jpg, String imagePath) {
        return JpgUtils.embedInfoInBytes(context, jpg, imagePath);
    }

    /**
     * Draws the dark watermark into the jpg. The result holds the marked jpg, the mark's id and
     * the engine's status (a status of 0 or less leaves the picture unmarked: data is the jpg as
     * given); a jpg that can't be decoded gives status -1. darkMarkAlgo is the engine's algorithm,
     * which the listener's engine was set up with.
     */
    public static DarkMarkCallback.WaterMarkResult markPicture(Context context, int darkMarkAlgo, byte[] jpg,
                                                               MarkListener listener) {
        DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
        result.data = jpg;
        Bitmap bitmap = jpg == null ? null : BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        if (bitmap == null) {
            result.status = -1;
            result.markId = "decode failed";
            return result;
        }
        // NV21 needs even sides.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        byte[] yuv = toNv21(bitmap, width, height);
        byte[] id = new byte[MARK_ID_BUFFER_SIZE];
        result.status = listener.mark(yuv, width, height, id, id.length);
        int end = 0;
        while (end < id.length && id[end] != 0) {
            end++;
        }
        result.markId = new String(id, 0, end, StandardCharsets.UTF_8);
        if (result.status > 0) {
            result.data = ImageUtils.convertToJpeg(yuv, width, height);
        }
        return result;
    }

    /** The bitmap's top-left width x height pixels as NV21 (BT.601 limited range). */
    static byte[] toNv21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
