package com.didi.zxing.barcodescanner;

import com.didi.dqr.BarcodeFormat;

import java.util.Collection;
import java.util.Map;

/**
 * Makes the decoders that BarcodeView's decode thread uses.
 */
public interface DecoderFactory {

    Decoder createDecoder(Map<?, ?> hints);

    /** The formats later decoders read; null or empty is QR codes only. */
    void setDecodeFormats(Collection<BarcodeFormat> formats);
}
