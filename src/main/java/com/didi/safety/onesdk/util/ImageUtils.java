package com.didi.safety.onesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Camera frame conversions: NV21 preview frames to JPEG and bitmaps, turned upright for portrait
 * pages, rotation and mirroring of raw frames before they are recorded, and crops of the detected
 * card.
 */
public final class ImageUtils {

    public static final int JPEG_QUALITY = 90;

    private ImageUtils() {
    }

    public static byte[] convertToJpeg(byte[] frame, int width, int height) {
        return toJpeg(frame, width, height, ImageFormat.NV21);
    }

    public static byte[] toJpeg(byte[] frame, int width, int height, int format) {
        YuvImage image = new YuvImage(frame, format, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * The frame as the camera gave it (landscape); a portrait page gets it turned 90 degrees.
     */
    public static Bitmap frameToBitmap(byte[] frame, int width, int height, boolean vertical, int format) {
        byte[] jpeg = toJpeg(frame, width, height, format);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || !vertical) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A frame already turned upright: width and height are the camera's, so the picture is height
     * wide and width high.
     */
    public static Bitmap rotatedFrameToBitmap(byte[] frame, int width, int height, boolean vertical, int format) {
        return vertical ? frameToBitmap(frame, height, width, false, format) : frameToBitmap(frame, width, height, false, format);
    }

    /**
     * An NV21 frame turned 90 degrees clockwise; the result is height wide and width high.
     */
    public static byte[] rotate(byte[] frame, int width, int height) {
        return rotate(frame, width, height, false);
    }

    /**
     * Like rotate, and mirrored left to right, as a front camera's frame must be.
     */
    public static byte[] rotateAndMirror(byte[] frame, int width, int height) {
        return rotate(frame, width, height, true);
    }

    public static byte[] rotate(byte[] frame, int width, int height, boolean mirror) {
        byte[] out = new byte[frame.length];
        int frameSize = width * height;
        // The new image is height wide: the source pixel (x, y) goes to (height - 1 - y, x).
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx = height - 1 - y;
                if (mirror) {
                    nx = height - 1 - nx;
                }
                out[x * height + nx] = frame[y * width + x];
            }
        }
        // Interleaved V/U pairs at half resolution.
        int halfW = width / 2;
        int halfH = height / 2;
        for (int y = 0; y < halfH; y++) {
            for (int x = 0; x < halfW; x++) {
                int src = frameSize + y * width + 2 * x;
                int nx = halfH - 1 - y;
                if (mirror) {
                    nx = halfH - 1 - nx;
                }
                int dst = frameSize + x * height + 2 * nx;
                out[dst] = frame[src];
                out[dst + 1] = frame[src + 1];
            }
        }
        return out;
    }

    /**
     * NV21 to NV12 (the chroma pairs swapped to U/V), the layout the video encoder takes.
     */
    public static byte[] convertFrame(byte[] frame, int width, int height) {
        int frameSize = width * height;
        byte[] out = new byte[frame.length];
        System.arraycopy(frame, 0, out, 0, frameSize);
        for (int i = frameSize; i + 1 < frame.length; i += 2) {
            out[i] = frame[i + 1];
            out[i + 1] = frame[i];
        }
        return out;
    }

    /**
     * The part of the bitmap between (x1, y1) and (x2, y2), kept inside the bitmap; the whole
     * bitmap when that part is empty.
     */
    public static Bitmap crop(Bitmap bitmap, float x1, float y1, float x2, float y2) {
        int left = Math.max(0, (int) Math.min(x1, x2));
        int top = Math.max(0, (int) Math.min(y1, y2));
        int right = Math.min(bitmap.getWidth(), (int) Math.max(x1, x2));
        int bottom = Math.min(bitmap.getHeight(), (int) Math.max(y1, y2));
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
