/*
 * Encodes a string as a black-on-white QR code bitmap, returning null if encoding or bitmap
 * creation throws.
 */
package com.didi.daijia.driver.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.EncodeHintType;
import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {
    public static Bitmap createQrCode(String content) {
        CoreLog.debug("QrCodeView", "start createQrCode...:" + content);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Bitmap bmp = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // A margin of 0 drops the quiet zone, so the modules fill the bitmap edge to edge.
            hints.put(EncodeHintType.MARGIN, 0);
            // 512 by 512 is only the requested size; the matrix's own width and height are read
            // back below.
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 512, 512, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which pure black and white pixels do not need.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            DJLog.e("QRCodeUtils", "create failed.", e);
            bmp = null;
        }
        return bmp;
    }
}
