/*
 * Shrinks a photo file in place on a background thread. It first downsamples by a power of two
 * until both sides fit within maxDimension. It then writes the image back as JPEG, lowering the
 * quality each pass, until the file is no larger than maxFileSize or the quality runs out. When
 * writeExif is set, the Exif data is read before the file is overwritten and written back
 * afterwards. onPreExecute and onPostExecute notify the callback, and the result is the same File
 * object that was passed in.
 */
package com.didi.daijia.driver.component.quality;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.ph.foundation.log.PLog;

import it.sephiroth.android.library.exif2.ExifInterface;

import java.io.File;

// 图片压缩工具类: 使用方法：ImageCompressTask task = new ImageCompressTask(); task.execute(file);
public class ImageCompressTask extends AsyncTask<File, Integer, File> {
    public static final String LOG_TAG = "ImageCompressTask";
    public static final int DEFAULT_MAX_FILE_SIZE = 500 * 1024; // 512000字节
    public static final int DEFAULT_MAX_DIMENSION = 1500;

    /**
     * The setters keep this and maxFileSize unchanged for zero or negative values, so both stay
     * positive.
     */
    public int maxDimension = DEFAULT_MAX_DIMENSION; // 允许的最大尺寸(宽/高)
    public int maxFileSize = DEFAULT_MAX_FILE_SIZE; // 图片文件最大大小

    /**
     * The one- and zero-argument constructors set this to true.
     */
    public boolean writeExif; // 是否额外写入Exif信息

    public CompressCallback callback;

    public interface CompressCallback {
        void onCompressStart();

        void onCompressFinish(File file);
    }

    public ImageCompressTask() {
        this(null);
    }

    public ImageCompressTask(CompressCallback callback) {
        this(callback, true);
    }

    public ImageCompressTask(CompressCallback callback, boolean writeExif) {
        this.callback = callback;
        this.writeExif = writeExif;
    }

    /**
     * Convenience entry that runs the task at once; passing 0 for a limit keeps the default for
     * it.
     */
    public static void compress(String path, int maxSize, int maxDimension, CompressCallback callback) {
        ImageCompressTask task = new ImageCompressTask(callback);
        task.setMaxDimension(maxDimension);
        task.setMaxFileSize(maxSize);
        task.execute(new File(path));
    }

    @Override
    public File doInBackground(File... params) {
        // Only the first file is compressed; any further arguments are ignored.
        File photoFile = params[0];
        if (photoFile == null || !photoFile.exists()) {
            DJLog.logData(LOG_TAG, "File not exists, fail to compress file");
            // A missing file is returned unchanged, and onPostExecute still passes it, or null, to
            // the callback.
            return photoFile;
        }

        DJLog.logData(LOG_TAG, "Size of photo file before compressing is " + photoFile.length());
        ExifInterface exif = null;
        // The Exif data must be read before the file is saved over. A read failure is only logged,
        // and compression goes on.
        if (writeExif) {
            exif = new ExifInterface();
            try {
                exif.readExif(photoFile.getAbsolutePath(), 63);
            } catch (Exception e) {
                DJLog.logErrorWithThrowable(LOG_TAG, "fail to get exif", e);
            }
        }

        // Get origin image dimension
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // decode image dimension only
        ImageUtils.decodeBitmap(photoFile, options);
        DJLog.logData(LOG_TAG, "original image size is " + options.outWidth + " * " + options.outHeight);

        // Calculate sample size
        int coef = 0;
        // Finds the smallest power-of-two shift that fits both sides. For 4000×3000 with limit
        // 1500: shift 1 gives 2000, still too big; shift 2 gives 1000×750, so inSampleSize is 4.
        // If the bounds decode fails and the sizes are 0, the shift stays 0.
        while ((options.outWidth >> coef) > maxDimension || (options.outHeight >> coef) > maxDimension) {
            coef++;
        }
        options.inSampleSize = 1 << coef;
        DJLog.logData(LOG_TAG, "Sample size is " + options.inSampleSize);

        options.inJustDecodeBounds = false;
        int quality = 100;
        do {
            Bitmap image = ImageUtils.decodeBitmap(photoFile, options);

            // Later passes decode the JPEG just saved, which is already downsampled. Keeping the
            // sample size would shrink the image again on every pass.
            options.inSampleSize = 1;

            DJLog.logData(LOG_TAG, "Quality of image is " + quality);
            ImageUtils.saveBitmap(image, photoFile.getAbsolutePath(), quality, Bitmap.CompressFormat.JPEG);

            // Quality runs 100, 85, 70, 55, 40, 25, 10, then −5 ends the loop, so there are at
            // most seven saves. Each pass re-encodes the previous output, so the losses add up.
            quality -= 15;
            if (image != null) {
                PLog.debug(LOG_TAG, "size of image is: " + image.getWidth() + " * " + image.getHeight());
                image.recycle();
            }
        } while (photoFile.length() > maxFileSize && quality > 0);
        DJLog.logData(LOG_TAG, "Size of photo file after compressing is " + photoFile.length());

        if (writeExif) {
            try {
                DJLog.logData(LOG_TAG, "Write exif...");
                // exif is not null here, because it was created whenever writeExif is true, even
                // if readExif threw.
                exif.writeExif(photoFile.getAbsolutePath());
            } catch (Exception e) {
                DJLog.logErrorWithThrowable(LOG_TAG, "fail to save exif", e);
            }
        }

        return photoFile;
    }

    @Override
    public void onPostExecute(File s) {
        super.onPostExecute(s);
        if (callback != null) {
            callback.onCompressFinish(s);
        }
    }

    public void setCallback(CompressCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置最大允许的长/宽尺寸，当图片尺寸超过最大尺寸后进行缩放，缩放到不超过最大尺寸
     */
    public void setMaxDimension(int maxDimension) {
        if (maxDimension > 0) {
            this.maxDimension = maxDimension;
        }
    }

    /**
     * 设置允许的文件最大尺寸，当图片大小超出最大尺寸限制之后将降低质量重新压缩
     */
    public void setMaxFileSize(int maxFileSize) {
        if (maxFileSize > 0) {
            this.maxFileSize = maxFileSize;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.onCompressStart();
        }
    }
}
