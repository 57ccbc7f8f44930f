/*
 * Turns text into a QR code image and hands it to JS as a JPEG data URI. createBase64QRCode checks
 * the content, then starts a new thread that calls the four-argument createQRCodeBitmap. That
 * overload fills in fixed encoding hints and delegates to the full overload, which renders a ZXing
 * bit matrix into an ARGB bitmap. bitmapToBase64 then compresses and encodes the bitmap, and the
 * string is posted back to the UI thread for the callback. Invalid sizes and encoding failures
 * give a null bitmap, which becomes a null string for the callback.
 */
package com.didi.hummerx.qrcode.component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

@Component(value = "HMXCreateQRCode")
public class HMXCreateQRCode {
    /** 创建二维码 */
    @JsMethod("createBase64QRCode")
    public static void createBase64QRCode(final String content, final int width, final int quality, final JSCallback callback) {
        // Empty or null content is answered with an empty string at once, on the calling thread,
        // and no thread is started.
        if (TextUtils.isEmpty(content)) {
            if (callback != null) callback.call("");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same width is used for both sides, so the image is square. A width of 0 or
                // less gives a null bitmap here.
                final Bitmap bitmap = createQRCodeBitmap(content, width, width);
                // A null bitmap gives a null string, so in that case the callback receives null
                // rather than an empty string.
                final String base64Bitmap = bitmapToBase64(bitmap, quality);

                // The callback runs on the UI thread, not on the worker thread that built the
                // image.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(base64Bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 将bitmap转为base64
     * @param bitmap 要转换的bitmap
     * @param quality 图片压缩百分比
     * @return base64 located-base64
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A quality of 0 or less falls back to 50. For example, the invoker's default of 0
            // compresses at 50, while 80 is passed through unchanged.
            int reQuality = 50;
            if (quality > 0) {
                reQuality = quality;
            }
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, reQuality, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Prefixes the JPEG media type to make a data URI. Base64.DEFAULT wraps long
                // output with line breaks.
                result = "data:image/jpeg;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the path where compress or the first flush threw before
            // the explicit close. Closing a ByteArrayOutputStream twice has no effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // The defaults are UTF-8, so non-ASCII text can be encoded, error correction level H (the
        // highest), a quiet-zone margin of 2 modules, and black modules on a white background.
        return createQRCodeBitmap(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码
     * @param content 要显示的二维码
     * @param width 二维码的宽
     * @param height 二维码的高
     * @param character_set 编码方式（一般使用UTF-8）
     * @param ecl 容错率 L：7% M：15 % Q：25 % HI：% 30 生成的码容错率越高，二维码包括的信息越少
     * @param margin 空白边距（二维码与边框的空白区域）
    （以上参数可设置默认参数）
     * @return 生成二维码图片
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height, @Nullable String character_set,
                                               @Nullable String ecl, @Nullable String margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高 > 0
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Only WriterException is caught; it is logged and turned into a null bitmap.
        try {
            /* 参数类型set */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();

            // 字符转码格式 支持汉字
            if (!TextUtils.isEmpty(character_set)) {
                // Each hint is added only when its string is non-empty. A null or empty argument
                // leaves ZXing's own default for that setting.
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }

            // 容错率 L：7% M：15 % Q：25 % HI：% 30 生成的码容错率越高，二维码包括的信息越少
            if (!TextUtils.isEmpty(ecl)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ecl);
            }

            // 空白边距 二维码与边框的空白区域
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }

            /* 生成二维码矩阵信息 */
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            /* 定义数组长度为矩阵高度 * 矩阵宽度， 用于记录矩阵中像素信息 */
            int[] pixels = new int[width * height];

            // Pixels are stored row by row at index y * width + x. With width 200, the module at x
            // = 3, y = 1 lands at index 203. When matrix.get is true the module is dark and takes
            // foregroundColor.
            for (int y = 0; y < height; y++) {

                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        //记录黑块信息
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // setPixels copies the whole array from the top-left corner with a stride equal to
            // width, which matches the row-major layout above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
