package com.didi.zxing.barcodescanner;

import com.didi.dqrutil.DqrDecodeConfig;
import com.didi.dqrutil.analysis.AnalysisInter;

/**
 * The scanner's decode settings, loaded once through the SPI by DecodeConfigUtil. BarcodeView
 * hands the whole of it to DqrConfigHelper for the decoder's tuning, and reads its own zoom and
 * analysis settings from it.
 */
public interface DecodeConfig extends DqrDecodeConfig {

    boolean isAutoZoomEnabled();

    /** The module size, in dp, below which a found pattern makes the camera zoom in. */
    float getZoomThreshold();

    /** The zoom a double tap applies. */
    float getZoomRatio();

    boolean isAnalysisEnabled();

    AnalysisInter getAnalysisConfig();

    /** Handed to the decoder factory; empty for none. */
    String getFallbackId();
}
