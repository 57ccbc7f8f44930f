/*
 * Turns text into a barcode bitmap in two steps. First MultiFormatWriter encodes the contents into
 * a BitMatrix of the requested format and size, then toBitmap paints that matrix pixel by pixel.
 * The encode methods, with or without hints, surface every failure as WriterException, so callers
 * handle a single checked type.
 */
package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.EncodeHintType;
import com.didi.dqr.MultiFormatWriter;
import com.didi.dqr.WriterException;
import com.didi.dqr.common.BitMatrix;

import java.util.Map;

/**
 * 对于二维码的编码
 */
public class BarcodeEncoder {

    // 前景色
    public static final int BLACK = 0xff000000;
    // 背景色
    public static final int WHITE = 0xffffffff;

    public BarcodeEncoder() {
        super();
    }

    /**
     * 将二维码矩阵数据转成可以显示的bitmap对象
     */
    public Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: index = y * width + x, e.g. with width 3 the point (1,
            // 2) lands at index 7. setPixels below reads them back with stride width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and unset modules opaque white.
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 编码成二维矩阵对象
     */
    public BitMatrix encodeMatrix(String contents, BarcodeFormat format,
                                         int width, int height) throws WriterException {
        try {
            return new MultiFormatWriter().encode(contents, format, width, height);
        } catch (WriterException iae) {
            // A WriterException is rethrown unchanged so the catch below does not wrap it a second
            // time.
            throw iae;
        } catch (Exception iae) {
            // Any other failure from the writer is wrapped in a WriterException that keeps the
            // original as its cause.
            throw new WriterException(iae);
        }
    }

    /**
     * 附加特殊功能的编码成二维矩阵对象
     */
    public BitMatrix encodeMatrixWithHints(String contents, BarcodeFormat format,
                                                  int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        try {
            return new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException iae) {
            throw iae;
        } catch (Exception iae) {
            throw new WriterException(iae);
        }
    }

    /**
     * 对要编码的字符串内容编码成无附加功能的二维码对象
     */
    public Bitmap encodeBitmap(String contents, BarcodeFormat format,
                                      int outputWidth, int outputHeight) throws WriterException {
        return toBitmap(encodeMatrix(contents, format, outputWidth, outputHeight));
    }

    /**
     * 对要编码的字符串内容编码成有附加功能的二维码对象
     */
    public Bitmap encodeBitmapWithHints(String contents, BarcodeFormat format,
                                               int outputWidth, int outputHeight, Map<EncodeHintType, ?> hints) throws WriterException {
        return toBitmap(encodeMatrixWithHints(contents, format, outputWidth, outputHeight, hints));
    }

}
