package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    /**
     * 最大边长
     */
    public static final int MAX_SIDE_LENGTH = 1080;

    /**
     * 最小边长
     */
    public static final int MIN_SIDE_LENGTH = 720;

    /**
     * Decodes the image, shrinks it to fit a 720x1080 or 1080x720 frame, keeping its aspect ratio, when it holds more than
     * 777,600 pixels, rotates it, and writes it as JPEG at quality 75. Any failure is only
     * printed, and the same file is still returned, possibly empty.
     */
    public static File compressToFile(Context context, byte[] data, int rotation, File file) {
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int pixels = width * height;
            // The check is on total pixel count, not on either side, so a 2000x300 image (600,000
            // pixels) passes through unscaled.
            if (pixels > MAX_SIDE_LENGTH * MIN_SIDE_LENGTH) {

                int newWidth;
                int newHeight;
                // The image is scaled to fit within the frame while keeping the source aspect
                // ratio, so a 4000x1000 image becomes 1080x270.
                if (width < height) {
                    newWidth = MIN_SIDE_LENGTH;
                    newHeight = MAX_SIDE_LENGTH;
                } else {
                    newWidth = MAX_SIDE_LENGTH;
                    newHeight = MIN_SIDE_LENGTH;
                }
                final float scale = Math.min((float) newWidth / width, (float) newHeight / height);
                newWidth = Math.max(1, Math.round(width * scale));
                newHeight = Math.max(1, Math.round(height * scale));

                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap, newWidth, newHeight, false);
                // Recycle the original only when a distinct bitmap came back; recycling a returned
                // same instance would destroy the one still in use.
                if (scaledBitmap != null && scaledBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }

            }
            bitmap = BitmapUtils.rotate(bitmap, rotation);

            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            fileOutputStream.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the final bitmap is recycled here; a bitmap replaced during rotation is not
            // tracked by this method.
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
