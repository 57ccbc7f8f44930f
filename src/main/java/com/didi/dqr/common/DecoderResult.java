package com.didi.dqr.common;

/**
 * What the decoder read from one code's modules.
 */
public final class DecoderResult {

    public final com.google.zxing.common.DecoderResult result;

    public DecoderResult(com.google.zxing.common.DecoderResult result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }

    public byte[] getRawBytes() {
        return result.getRawBytes();
    }

    public String getECLevel() {
        return result.getECLevel();
    }
}
