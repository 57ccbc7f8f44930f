/*
 * File helpers for the face data cache. They re-encode image bytes as JPEG, delete files, and
 * locate the difacedata folder under the app cache directory.
 */
package com.didichuxing.diface.appeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 文件缓存工具
 */
//CHECKSTYLE.OFF: AbbreviationAsWordInName
public class DFileUtils {

    private static final String DIR_NAME = "difacedata";

    /**
     * Decodes any format BitmapFactory supports and re-encodes at JPEG quality 75. Undecodable
     * input makes decodeByteArray return null; the resulting exception is caught and null is
     * returned, as for any other failure.
     */
    public static byte[] compressToJpeg(byte[] buf) {
        ByteArrayOutputStream out = null;
        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            // Recycling frees the decoded pixels right away, since only the compressed bytes are
            // returned.
            bmp.recycle();

            buf = out.toByteArray();
            out.close();
            // Clearing the reference stops the finally block from closing the stream again, so it
            // only closes when an exception came first.
            out = null;
            return buf;
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Deletes each file; one that can't be deleted is left and the rest still go.
     */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            // Null entries are skipped.
            if (file != null && !file.delete()) {
                LogUtils.logDebug(LogUtils.TAG, "not deleted: " + file);
            }
        }
    }

    public static File getCacheDir(Context context) {
        // Only builds the path; unlike getCacheFile, it does not create the folder.
        return context != null ? new File(context.getCacheDir(), DIR_NAME) : null;
    }

    public static final File getCacheFile(Context ctx, String name) {
        if (ctx == null) {
            return null;
        }

        File dir = new File(ctx.getCacheDir(), DIR_NAME);
        // The mkdirs result is not checked; canWrite below is false when the folder is missing, so
        // null then means the cache is unusable.
        dir.mkdirs();
        if (dir.canWrite()) {
            return new File(dir, name);
        }
        return null;
    }

}
