/*
 * Captures a view, or an Activity's decor view, as a half-size bitmap, and writes bitmaps to
 * files. getScreenshotByBitmap rebuilds the view's drawing cache and scales a copy of it.
 * saveBitmap compresses to a full file path and reports through SaveBitmapCallback.
 * saveBitmapAsync clamps the quality, then on a new thread calls FileUtils.clearFolder on the
 * target directory and saves a JPEG through saveBitmap, so its callback runs on that background
 * thread.
 */
package com.didi.hummerx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    private static final String TAG = "device_component_Utils";

    public static Bitmap getScreenshotByBitmap(Context activy, View v) {
        Bitmap bitmap = null;
        try {
            Bitmap cacheBitmap = null;
            // 获取屏幕
            if (null == v && (activy instanceof Activity)) {
                Activity ac = (Activity) activy;
                v = ac.getWindow().getDecorView();
            }
            // Reached with a null view when none was passed and the context is not an Activity.
            if (null == v) {
                return null;
            }
            v.setDrawingCacheEnabled(true);
            // Destroying the cache before rebuilding it forces a fresh capture of the view's
            // current drawing.
            v.destroyDrawingCache();
            v.buildDrawingCache();
            cacheBitmap = v.getDrawingCache();
            if (cacheBitmap != null) {
                int y = 0;
                int x = 0;
                int width = cacheBitmap.getWidth();
                int height = cacheBitmap.getHeight();
                // zoom out
                float scaleWidth = 0.5f;
                float scaleHeight =0.5f;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // The whole cache is copied through the 0.5 scale matrix, with filtering on to
                // smooth the downscale.
                bitmap = Bitmap.createBitmap(cacheBitmap, x, y, width, height, matrix,
                        true);
                new StringBuilder().append("Screenshot size=");
                new StringBuilder().append(bitmap.getByteCount());
                // The returned bitmap is the half-size copy made above, so a 1080x1920 view yields
                // 540x960.
            } else {
                // view.getDrawingCache()出错，返回bitmap为空时
                bitmap = null;

            }
        } catch (Throwable e) {
            // Any throwable during capture, out-of-memory errors included, yields null instead of
            // propagating.
            bitmap = null;

        }
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format,
            SaveBitmapCallback callback) {
        // The callback is used without a null check, so callers must always pass one.
        if (bitmap == null) {
            callback.failed();
            return;
        }

        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            // The stream is closed whether or not compress succeeds.
            boolean compressed;
            try (FileOutputStream out = new FileOutputStream(path)) {
                compressed = bitmap.compress(format, quality, out);
            }
            // success receives the same path that was passed in. A false result from compress, or
            // any exception such as an unwritable path, reports failed instead.
            if (compressed) {
                callback.success(path);
            } else {
                callback.failed();
            }
        } catch (Exception e) {
            callback.failed();
        }
    }

    public static void saveBitmapAsync(Bitmap bitmap, String path, String name, int quality,
            SaveBitmapCallback callback) {
        if (bitmap == null) {
            callback.failed();
            return;
        }

        // Quality is clamped to the range 0 to 100; for example, 150 becomes 100 and -5 becomes 0.
        if (quality > 100) {
            quality = 100;
        }

        if (quality < 0) {
            quality = 0;
        }

        final int finalQuality = quality;

        // Each call starts its own new thread, so success or failed is invoked on that thread, not
        // on the caller's.
        new Thread("save-bitmap") {
            @Override
            public void run() {

                // 清理该目录
                FileUtils.clearFolder(new File(path), 60.0F);

                // Here path names a directory and name a file inside it, unlike saveBitmap where
                // path is the full file path. The format is always JPEG.
                File file = new File(path, name);
                String filePath = file.getAbsolutePath();
                new StringBuilder().append("Save bitmap to ");
                new StringBuilder().append(filePath);
                saveBitmap(bitmap, filePath, finalQuality, Bitmap.CompressFormat.JPEG, callback);
            }
        }.start();
    }

    public interface SaveBitmapCallback {
        void success(String path);

        void failed();
    }
}
