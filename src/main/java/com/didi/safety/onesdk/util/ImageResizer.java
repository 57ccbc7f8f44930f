/*
 * Loads an image from a content Uri and shrinks it in up to three stages. First it subsamples at
 * decode time toward maxDimension, then it scales exactly so the longest side is at most
 * maxDimension. If a JPEG at sizeCheckQuality is still larger than maxSizeMb, it searches for a
 * lower JPEG quality and decodes the result again. processImage runs these stages in order. Every
 * step appends to trace, which is never cleared, so one instance's trace covers all its calls;
 * compressQuality keeps the quality last chosen.
 */
package com.didi.safety.onesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;

public class ImageResizer {

    public Context context;

    /**
     * JPEG quality used only to measure size in isBitmapSizeAcceptable.
     */
    public int sizeCheckQuality = 100;

    /** Target size in megabytes. */
    public double maxSizeMb;

    /**
     * Bound in pixels for the longest side of the loaded bitmap.
     */
    public double maxDimension;

    /**
     * Starts at 100 and changes only when compressImage runs.
     */
    public int compressQuality;

    public StringBuilder trace;

    public ImageResizer(Context context, double dimension, double sizeMb) {
        this.context = context;
        this.maxSizeMb = sizeMb;
        this.maxDimension = dimension;
        this.compressQuality = 100;
        StringBuilder sb = new StringBuilder();
        this.trace = sb;
        sb.append("ImageResizer:");
        this.trace.append(this.maxSizeMb);
        this.trace.append("_");
        this.trace.append(this.maxDimension);
        this.trace.append("_");
        this.trace.append(this.compressQuality);
    }

    /**
     * Finds the largest power of two that keeps the longest side at or above bound, for example 4000
     * px with bound 1000 gives 4.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, double bound) {
        this.trace.append(",calculateInSampleSize:").append(bound);
        int sampleSize = 1;
        double longestSide = (double) (options.outHeight > options.outWidth ? options.outHeight : options.outWidth);
        // If the longest side is already at or below bound, the loop never runs and the factor
        // stays 1.
        while (longestSide / ((double) sampleSize) > bound) {
            sampleSize *= 2;
        }
        // When the doubling overshoots below bound the factor steps back by half, so decoding never
        // undershoots the bound.
        return longestSide / ((double) sampleSize) < bound && sampleSize > 1 ? sampleSize / 2 : sampleSize;
    }

    public final boolean isBitmapSizeAcceptable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, this.sizeCheckQuality, byteArrayOutputStream);
        int size = byteArrayOutputStream.size();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            this.trace.append(",exception:").append(e);
            e.printStackTrace();
        }
        this.trace.append(",isBitmapSizeAcceptable:").append(size);
        // Megabytes are binary: a maxSizeMb of 2 allows up to 2 * 1048576 = 2097152 bytes.
        if (((double) size) <= this.maxSizeMb * 1048576.0d) {
            return true;
        }
        return false;
    }

    public final Bitmap loadAndResizeImage(Uri uri, Context context) {
        this.trace.append(",loadAndResizeImage:").append(context);
        ParcelFileDescriptor descriptor = null;
        Bitmap bitmap = null;
        Bitmap result = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            this.trace.append(",openFile:").append(descriptor);
            if (descriptor == null) {
                return null;
            }
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image size into options and allocates no pixels, so
            // the sample factor can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            this.trace.append(",decodeSize:").append(options.outWidth).append("*").append(options.outHeight);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = calculateInSampleSize(options, this.maxDimension);
            options.inJustDecodeBounds = false;
            // Example: a 3000 x 2000 image with maxDimension 1000 gets a sample factor of 2 and
            // decodes to 1500 x 1000.
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            // A failed decode returns null and getWidth then throws; that error and any other
            // Throwable, including running out of memory, reach the catch below and return null.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            this.trace.append(",decodeBitmap:").append(options.inSampleSize).append("_")
                    .append(width).append("*").append(height);
            if (width <= 0 || height <= 0) {
                return null;
            }
            double maxDimension = this.maxDimension;
            if (!(width > maxDimension) && !(height > maxDimension)) {
                this.trace.append(",createBitmap:").append(bitmap);
                // createBitmap may hand back the source bitmap itself, which is why the cleanup
                // below compares bitmap with result before recycling.
                result = Bitmap.createBitmap(bitmap);
            } else {
                // Continuing the example, 1500 x 1000 gives a scale of 1000/1500, about 0.667, and
                // a 1000 x 667 result.
                float scale = (float) maxDimension / (width > height ? (float) width : height);
                int scaledWidth = Math.round(width * scale);
                int scaledHeight = Math.round(height * scale);
                this.trace.append(",createScaledBitmap:").append(scaledWidth).append("*").append(scaledHeight)
                        .append("_").append(bitmap);
                if (scaledHeight <= 0 || scaledWidth <= 0) {
                    return null;
                }
                result = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            this.trace.append(",compressFinish:").append(result);
            return result;
        } catch (Throwable e) {
            this.trace.append(",exception:").append(e);
            e.printStackTrace();
            return null;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // the decoded bitmap is only an intermediate unless it is returned itself
            if (bitmap != null && bitmap != result && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public String getTrace() {
        return this.trace.toString();
    }

    public int getCompressQuality() {
        return this.compressQuality;
    }

    public Bitmap processImage(Uri uri) {
        this.trace.append(",processImage:").append(uri);
        Bitmap bitmap = loadAndResizeImage(uri, this.context);
        // A null result, or a bitmap within the size limit, is returned as it is without JPEG
        // recompression.
        if (bitmap == null || isBitmapSizeAcceptable(bitmap)) {
            return bitmap;
        }
        Bitmap compressed = compressImage(bitmap, this.maxSizeMb);
        // The loaded bitmap is recycled even when compressImage returns null, so the caller then
        // gets only null.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return compressed;
    }

    public Bitmap compressImage(Bitmap bitmap, double targetSizeMb) {
        this.trace.append(",compressImage:").append(targetSizeMb).append("_").append(bitmap);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int high = 100;
        int low = 0;
        int quality = 0;
        try {
            // binary search for a JPEG quality whose output lies between 90% and 100% of the target size
            for (int attempt = 0; attempt < 6; attempt++) {
                quality = (low + high) / 2;
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                double targetSize = 1048576.0d * targetSizeMb;
                if (((double) byteArrayOutputStream.size()) < 0.9d * targetSize) {
                    low = quality;
                } else if (((double) byteArrayOutputStream.size()) > targetSize) {
                    high = quality;
                } else {
                    break;
                }
            }
            // When no round lands in the window, the last quality tried is kept anyway.
            if (quality != 0) {
                this.compressQuality = quality;
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            StringBuilder sb = this.trace;
            sb.append(",decodeByteArray:");
            sb.append(bytes != null ? bytes.length : 0);
            // The returned bitmap is decoded from the last JPEG output, so it has the same pixel
            // size but carries that quality's compression loss.
            return BitmapFactory.decodeByteArray(bytes, 0, byteArrayOutputStream.size());
        } catch (Exception e) {
            this.trace.append(",exception:").append(e);
            e.printStackTrace();
            return null;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
