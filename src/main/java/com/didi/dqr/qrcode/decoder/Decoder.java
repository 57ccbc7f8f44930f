package com.didi.dqr.qrcode.decoder;

import com.didi.dqr.DecodeOptions;
import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DecoderResult;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import java.util.Map;

/**
 * Reads the text of a sampled QR code with zxing's decoder, error correction included.
 */
public class Decoder {

    public final com.google.zxing.qrcode.decoder.Decoder decoder = new com.google.zxing.qrcode.decoder.Decoder();

    public DecoderResult decode(BitMatrix bits, Map<?, ?> hints) throws ChecksumException, FormatException {
        return new DecoderResult(decoder.decode(bits.matrix, DecodeOptions.toZxingHints(hints)));
    }
}
