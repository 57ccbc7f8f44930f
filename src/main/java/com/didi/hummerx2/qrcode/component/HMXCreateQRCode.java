/*
 * Turns a text string into a QR code image and returns it to script code as a JPEG data URI.
 * generateBase64QRCode checks the content, then on a new thread calls createQRCodeBitmap, which
 * fixes UTF-8, error correction H and margin 2 before delegating to encodeQRCodeBitmap. That
 * ZXing-based step paints a square bitmap pixel by pixel, and encodeBitmapToBase64 compresses it
 * into the data URI handed to the success callback.
 */
package com.didi.hummerx2.qrcode.component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.utils.UIThreadUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

@HMComponent("HMXCreateQRCode")
public class HMXCreateQRCode extends Component {
    public HMXCreateQRCode(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * bitmap 转成base64
     *
     * @param bitmap 要编码的图片
     * @param quality JPEG 质量，小于等于0时使用50
     * @return data URI 字符串，bitmap 为空或出错时为 null
     */
    public static String encodeBitmapToBase64(Bitmap bitmap, int quality) {
        String base64 = null;
        // Any non-positive quality, such as 0 from an omitted script argument, is replaced by 50
        // before compression.
        if (quality <= 0) {
            quality = 50;
        }

        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes, and the repeated flush and close in the finally block do no harm.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, so the data URI for a
                // typical image contains newline characters.
                base64 = "data:image/jpeg;base64,"+Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * 生成二维码
     * @param size 宽和高
     * @param quality 图片质量
     */
    @HMMethod("createBase64QRCode")
    public static void generateBase64QRCode(String content, int size, int quality, JsiFunction successCallback, JsiFunction errorCallback) {
        // Empty or null content is the only case reported to the error callback, with code -1, and
        // no thread is started.
        if (TextUtils.isEmpty(content)) {
            if (errorCallback != null) {
                errorCallback.call(-1, "content is null");
            }
            return;
        }

        // Each call starts its own thread, so bitmap creation and JPEG compression stay off the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = createQRCodeBitmap(content, size, size);
                // If the bitmap is null, for example with size 0 or an encoding failure, s is null
                // and the success callback is still invoked with null.
                final String s = encodeBitmapToBase64(bitmap, quality);
                UIThreadUtil.i(new Runnable() {
                    @Override
                    public void run() {
                       if (successCallback != null) {
                           successCallback.call(s);
                       }
                    }
                });
            }
        }).start();
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Width and height both take the requested size, giving a square image with black modules
        // on white.
        return encodeQRCodeBitmap(content, width, height, "UTF-8",
                "H", "2", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap encodeQRCodeBitmap(String content, int widthPix, int heightPix,
                                            @Nullable String character_set, @Nullable String error_correction,
                                            @Nullable String margin, @ColorInt int color_black,
                                            @ColorInt int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero or negative sizes return null here instead of reaching the encoder.
        if (widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        try {
            // A hint is added only when its argument is non-empty, so null or an empty string
            // leaves ZXing's own default for that setting.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                            hints);
            // The layout is row-major: with widthPix 200, the pixel at x 3, y 2 sits at index
            // 2*200+3 = 403, and the array holds 40000 entries.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }
            // ARGB_8888 keeps the full color ints set above, and setPixels with stride widthPix
            // copies the array row by row.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
