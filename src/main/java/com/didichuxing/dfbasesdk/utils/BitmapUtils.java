package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Bitmap helpers of the face SDK.
 */
public class BitmapUtils {

    /** The bitmap turned clockwise by the given degrees; the same bitmap when there is no turn. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the info into the jpg file's EXIF user comment, in place. */
    public static void writeInfoToJpg(File jpgFile, String info) {
        try {
            ExifInterface exif = new ExifInterface(jpgFile.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, info);
            exif.saveAttributes();
        } catch (IOException e) {
            LogUtils.logException("writeInfoToJpg", e);
        }
    }

    /**
     * The jpg bytes with the info in their EXIF user comment, written through a file in the cache
     * folder; the given bytes when that fails.
     */
    public static byte[] writeInfoToJpgBytes(Context context, byte[] data, String info) {
        File tmp = null;
        try {
            tmp = File.createTempFile("info", ".jpg", context.getCacheDir());
            Files.write(tmp.toPath(), data);
            writeInfoToJpg(tmp, info);
            return Files.readAllBytes(tmp.toPath());
        } catch (IOException e) {
            LogUtils.logException("writeInfoToJpgBytes", e);
            return data;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
    }
}
