/*
 * Converts, rotates, compresses and saves camera pictures and video frames as Android bitmaps and
 * JPEG bytes. compressImage is the main path: it decodes when no bitmap is given, rotates by 270
 * degrees with rotateBitmap, measures the result with bitmapToBytes, then lowers JPEG quality
 * until the size limit is met. The two orientation readers turn the EXIF orientation tag into 0,
 * 90, 180 or 270, and fixPictureRotation uses the file variant to decide whether to rewrite a
 * picture on disk. No state is kept between calls, and several methods report failure as null or
 * false instead of throwing.
 */
package com.didichuxing.diface.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Size limit in kilobytes, since it is compared against byte counts divided by 1024.
     */
    private static final float DEF_IMAGE_MAX_SIZE = 25;

    public static byte[] compressImageBytes(byte[] jpeg) {
        return compressImage(jpeg, null, DEF_IMAGE_MAX_SIZE);
    }

    /**
     * At least one of jpeg and bitmap must be non-null; a given bitmap is what gets rotated and
     * measured, and jpeg is then only used as the small-enough return value.
     */
    public static byte[] compressImage(byte[] jpeg, Bitmap bitmap, float normalSize) {
        Bitmap unCompressBitmap = bitmap;
        if (bitmap == null) {
            unCompressBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }
        unCompressBitmap = BitmapUtils.rotateBitmap(270, unCompressBitmap);
        byte[] full = bitmapToBytes(unCompressBitmap);
        // Integer division rounds down, so 26,000 bytes counts as 25 KB and passes a limit of 25.
        long fileSize = full.length / 1024;
        LogUtils.logDebug(LogUtils.TAG, "before compress pic size is: " + fileSize + "KB");
        // The size check uses the rotated bitmap re-encoded at quality 100, but this branch
        // returns the original unrotated jpeg bytes when they are given.
        if (fileSize <= normalSize) {
            return jpeg != null ? jpeg : full;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法,这里100表示不压缩，将压缩后的图片保存到baos中
        int options = 100;
        // Starts from full quality so the loop below has a first size to test.
        unCompressBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Drops quality by 5 per pass, e.g. 100, 95, ... 5; reaching 0 exits with the quality 5
        // picture kept, even when it is still over the limit.
        while (baos.toByteArray().length / 1024.0f > normalSize) {
            // 循环判断如果压缩后图片是否大于图片大小阈值,大于继续压缩
            // 每次都减少5
            options -= 5;
            if (options <= 0) {
                break;
            }
            baos.reset();
            unCompressBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        byte[] compressImage = baos.toByteArray();
        LogUtils.logDebug(LogUtils.TAG, "after compress pic size is: " + compressImage.length / 1024 + "KB");
        return compressImage;
    }

    /**
     * Returns 0 when the file can't be read and for any orientation other than the three
     * rotations, such as normal or flipped.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Reads EXIF from memory, which the stream-taking ExifInterface constructor only allows from
     * API 24; unlike readPictureDegree it lets IOException reach the caller.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static int getPictureDegree(byte[] bytes) throws IOException {
        InputStream stream = new ByteArrayInputStream(bytes);
        ExifInterface exif = new ExifInterface(stream);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 旋转bitmap
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 旋转图片
        Matrix m = new Matrix();
        m.reset();
        m.postRotate(angle);
        // Builds a new filtered bitmap with the rotation applied; at 90 or 270 degrees width and
        // height swap, e.g. 640x480 becomes 480x640. The input bitmap is not recycled.
        bitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    public static void fixPictureRotation(File pictureFile) throws Exception {
        int degree = BitmapUtils.readPictureDegree(pictureFile.getAbsolutePath());

        // The EXIF result is inverted: a picture reading as 0 (no, normal or unknown tag) is
        // turned 270 degrees, while a tagged 90, 180 or 270 leaves the file untouched.
        if (degree == 0) {
            degree = 270;
        } else {
            degree = 0;
        }

        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
            bitmap = rotateBitmap(degree, bitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] data = stream.toByteArray();
            // Overwrites the original file with the re-encoded full-quality JPEG.
            FileOutputStream outputStream = new FileOutputStream(pictureFile);
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }
        }
    }

    /**
     * Returns the written file, or null if opening or writing it fails.
     */
    public static File saveImage(byte[] buffers,String dir,String name) {
        File imgDir = FileUtils.createDirectory(dir);
        File tempImage = new File(imgDir.getAbsolutePath() + File.separator + name);
        try {
            FileOutputStream fos = new FileOutputStream(tempImage);
            try {
                fos.write(buffers);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            LogUtils.logDebug(LogUtils.TAG, "save pic exception: " + e.getMessage());
            return null;
        }
        return tempImage;
    }

    public static byte[] scaleAndCompress(Bitmap source, int scale, int quality) {
        try {
            Bitmap scaleBitmap;
            // Scale is an integer divisor: 1280x720 with scale 2 draws into 640x360, and zero or
            // negative keeps the source size. A scale larger than a side gives a zero dimension,
            // createBitmap throws, and null is returned.
            if (scale > 0) {
                scaleBitmap = Bitmap.createBitmap(source.getWidth()/scale,
                        source.getHeight()/scale, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaleBitmap);
                Rect rect = new Rect(0, 0, source.getWidth()/scale, source.getHeight()/scale);
                canvas.drawBitmap(source, null, rect, null);
            } else {
                scaleBitmap = source;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] tempData = baos.toByteArray();
            baos.close();
            return tempData;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Bitmap getVideoFrame(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // Release runs in finally so the retriever is freed even when setDataSource throws;
            // that exception still reaches the caller.
            media.setDataSource(url);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

    public static Bitmap getVideoThumbnail ( String url, int width, int height, int kind ) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
        // 生成缩略图
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * The passed bitmap is recycled by OPTIONS_RECYCLE_INPUT, so callers must use only the
     * returned one.
     */
    public static Bitmap extractThumbnail ( Bitmap bitmap, int width, int height ) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Quality 100 gives the largest JPEG, which compressImage uses as its before-compression size.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        return baos.toByteArray();
    }

    /**
     * Returns true only when this call recycled the bitmap; null, already recycled or a thrown
     * exception give false.
     */
    public static boolean recycleBitmap ( Bitmap bitmap ) {
        try {
            if ( null == bitmap || bitmap.isRecycled() ) {
                return false;
            }
            bitmap.recycle();
            return true;
        } catch ( Exception er ) {
            LogUtils.printException(er);
        }
        return false;
    }
}
