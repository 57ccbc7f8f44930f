package com.didi.dqr.qrcode;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.EncodeHintType;
import com.didi.dqr.WriterException;
import com.didi.dqr.common.BitMatrix;

import java.util.Map;

/**
 * Encodes text as a QR code (zxing's QRCodeWriter), scaled to the requested size.
 */
public final class QRCodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        try {
            return new BitMatrix(new com.google.zxing.qrcode.QRCodeWriter().encode(contents,
                    com.google.zxing.BarcodeFormat.QR_CODE, width, height, EncodeHintType.toZxing(hints)));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}
