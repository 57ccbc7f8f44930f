package com.didi.zxing.barcodescanner;

import android.text.TextUtils;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqrutil.analysis.AnalysisManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Makes decoders for the formats set here (QR codes when none are).
 */
public class DefaultDecoderFactory implements DecoderFactory {

    public Collection<BarcodeFormat> decodeFormats;

    public DefaultDecoderFactory() {
    }

    /**
     * fallbackId is the decode id the scan's analysis report carries when none is set; empty for
     * none.
     */
    public DefaultDecoderFactory(String fallbackId) {
        if (!TextUtils.isEmpty(fallbackId) && TextUtils.isEmpty(AnalysisManager.getDecodeId())) {
            AnalysisManager.setDecodeId(fallbackId);
        }
    }

    @Override
    public Decoder createDecoder(Map<?, ?> hints) {
        return new Decoder(decodeFormats, hints);
    }

    @Override
    public void setDecodeFormats(Collection<BarcodeFormat> formats) {
        decodeFormats = formats == null ? null : new ArrayList<>(formats);
    }
}
