/*
 * Turns a JPEG into a 480x640 JPEG and, when a watermark id is given, passes its pixels through a
 * caller-supplied MarkListener. decodeAndScale decodes, stretches to the target size and
 * re-encodes. watermarkJpeg decodes that result again, splits it into four bytes per pixel, lets
 * the listener write a marked copy, rebuilds a bitmap and re-encodes it. processMarkPicture
 * catches any failure and falls back to the plain scaled JPEG with status −1. It returns data null
 * only when scaling also failed, or with status −2 when the context or the picture is missing.
 */
package com.didichuxing.carface.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

public class MarkPicProcessor {

    public interface MarkListener {
        /**
         * @param src   解码后的图片像素数据
         * @param width  图片宽度
         * @param height 图片高度
         * @param dst   由图片水印模块输出的图片数据
         * @param index 水印id 索引
         *
         * @return 1表示成功
         */
        int addWatermark(byte[] src, int width, int height, byte[] dst, int index);
    }

    public static class Result {
        public int status = -2;     //-2:表示未处理，-1:表示未合成水印，>=0表示加到的水印id
        public byte[] data;
        public String errorMessage;
    }

    private static byte[] applyWatermark(MarkListener ml, byte[] pixels, int width, int height, int watermarkId) {
        // The output buffer is the same size as the input; the listener fills it in place.
        byte[] xArgb = new byte[pixels.length];
        int ret = ml.addWatermark(pixels, width, height, xArgb, watermarkId);

        // Any return value other than 1, the listener's success code, makes this return null.
        if(1 != ret) {
            return null;
        } else {
            return xArgb;
        }
    }

    private static Bitmap argbToBitmap(byte[] argb, int width, int height) {
        // Four bytes per pixel; trailing bytes that do not fill a whole pixel are ignored.
        int length = argb.length / 4;
        int[] pixels = new int[length];
        for (int i = 0, k = 0; i < length; i++) {
            // 按小端字节序组装像素
            int a = argb[k++] & 0xFF;
            int r = argb[k++] & 0xFF;
            int g = argb[k++] & 0xFF;
            int b = argb[k++] & 0xFF;
            // This is the inverse of bitmapToArgb: byte k of a pixel becomes bits 8k to 8k+7, so a
            // colour int that bitmapToArgb split comes back unchanged.
            pixels[i] = a | r << 8 | g << 16 | b << 24;
        }

        // setPixels needs at least width * height ints, so the buffer must hold width * height * 4
        // bytes.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    private static Bitmap scaleBitmap(Bitmap bm, int towidth, int toheight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix(); // 生成一个图片操作对象
        // X and Y are scaled separately, so the aspect ratio is not kept; a 720x1280 image is
        // stretched to 480x640.
        matrix.postScale((float) towidth / width, (float) toheight / height); // 图像缩放操作赋值给图片操作对象
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private static byte[] decodeAndScale(byte[] jpeg, int dstWidth, int dstHeight) throws IOException {
        Bitmap bm = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bm == null) {
            // The message prints the array's reference string, not its contents.
            throw new NullPointerException("BitmapFactory.decodeFile(" + jpeg + ") return null");
        }

        if (bm.getWidth() != dstWidth || bm.getHeight() != dstHeight) {
            bm = scaleBitmap(bm, dstWidth, dstHeight);
            if (bm == null) {
                throw new NullPointerException("compress(bm, " + dstWidth + " ," + dstHeight + ") return null");
            }
        }
        return compressToJpeg(bm);
    }

    private static byte[] bitmapToArgb(Bitmap bm)  {
        // Copying to a mutable ARGB_8888 bitmap makes getPixels return 32-bit colours whatever the
        // decoded format was; copy can return null, and this method then returns null.
        Bitmap newBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        if (newBitmap == null) {
            return null;
        } else {
            int length = newBitmap.getWidth() * newBitmap.getHeight();
            int[] pixels = new int[length];
            byte[] argb = new byte[length * 4];
            newBitmap.getPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
            for (int i = 0, k = 0; i < length; i++) {
                // 按小端字节序拆分像素
                argb[k++] = (byte) (pixels[i] & 0xFF);
                argb[k++] = (byte) (pixels[i] >> 8 & 0xFF);
                argb[k++] = (byte) (pixels[i] >> 16 & 0xFF);
                argb[k++] = (byte) (pixels[i] >> 24 & 0xFF);
            }
            return argb;
        }
    }

    private static byte[] watermarkJpeg(MarkListener ml, byte[] jpeg, int dstWidth, int dstHeight,
                                        int watermarkId) throws IOException {
        Bitmap bm = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bm == null) {
            throw new NullPointerException("BitmapFactory.decodeFile(" + jpeg + ") return null");
        }

        if (bm.getWidth() != dstWidth || bm.getHeight() != dstHeight) {
            bm = scaleBitmap(bm, dstWidth, dstHeight);
            if (bm == null) {
                throw new NullPointerException("compress(bm, " + dstWidth + " ," + dstHeight + ") return null");
            }
        }
        byte[] argb = bitmapToArgb(bm);
        Objects.requireNonNull(argb, "getARGB(bm) return null");

        // dstWidth and dstHeight match the bitmap's size after the scaling above, so the byte
        // array holds exactly dstWidth * dstHeight pixels.
        byte[] xArgb = applyWatermark(ml, argb, dstWidth, dstHeight, watermarkId);
        if (xArgb == null) {
            throw new NullPointerException("addWaterMark(argb, " + dstWidth + ", " + dstHeight + ") return null");
        } else {
            Bitmap watermark = argbToBitmap(xArgb, dstWidth, dstHeight);
            return compressToJpeg(watermark);
        }
    }

    @NonNull
    public static Result processMarkPicture(
            Context context,
            int maskId,
            byte[] pic,
            MarkListener markListener
    ) {
        // 目标图片尺寸
        int magicNumberWidth = 480;
        int magicNumberHeight = 640;

        int finalMaskId = maskId;
        Result result = new Result();
        if (context == null) {
            return result;
        }
        // A missing context or picture returns status −2 with no data and no error message.
        if (pic == null || pic.length <= 0) {
            return result;
        }

        byte[] resultData = null;
        byte[] decodeJpeg = null;

        try {
            decodeJpeg = decodeAndScale(pic, magicNumberWidth, magicNumberHeight);
            // A negative maskId skips watermarking. resultData stays null, so the fallback below
            // returns the scaled JPEG with status equal to maskId.
            if (maskId >= 0 && decodeJpeg != null && decodeJpeg.length > 0) {
                resultData = watermarkJpeg(markListener, decodeJpeg, magicNumberWidth, magicNumberHeight, maskId);
            }
        } catch (Throwable ex) {
            finalMaskId = -1;
            result.errorMessage = ex.getMessage();
        }

        // Outcomes: a watermark success gives status maskId and marked bytes; a watermark failure
        // gives the scaled JPEG with status −1; a scaling failure gives status −1, null data and
        // the message "no mark picture", which replaces the caught message.
        if(-1 == finalMaskId || resultData == null || resultData.length <= 0) {
            if (decodeJpeg != null && decodeJpeg.length > 0) {
                resultData = decodeJpeg;
            } else {
                finalMaskId = -1;
                result.errorMessage = "no mark picture";
            }
        }

        result.status = finalMaskId;
        result.data = resultData;
        return result;
    }

    private static byte[] compressToJpeg(Bitmap bm) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // JPEG quality 75. A false return yields null, which processMarkPicture treats as
            // empty output.
            boolean result = bm.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
            if (!result) {
                return null;
            } else {
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
        } finally {
            // A failure while closing is ignored, since the bytes are already copied out.
            try {
                byteArrayOutputStream.close();
            } catch (Throwable th) {
                // ignore
            }
        }
    }

}
