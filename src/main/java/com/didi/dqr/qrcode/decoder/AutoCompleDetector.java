package com.didi.dqr.qrcode.decoder;

import com.didi.dqr.DecodeOptions;
import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.qrcode.detector.Detector;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * Second chance for a detection that didn't place a whole code: searches the image again, harder,
 * for one code. Its patterns' position is marked uncertain so that the decoder also tries other
 * orders.
 */
public class AutoCompleDetector {

    public final BitMatrix image;

    public AutoCompleDetector(BitMatrix image) {
        this.image = image;
    }

    public MultiDetectorResult autoComplete(DetectorResult partial, Map<?, ?> hints) throws NotFoundException, FormatException {
        Map<DecodeHintType, Object> zxingHints = DecodeOptions.toZxingHints(hints);
        zxingHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        com.google.zxing.common.DetectorResult result = new com.google.zxing.qrcode.detector.Detector(image.matrix).detect(zxingHints);
        MultiDetectorResult multiDetectorResult = new MultiDetectorResult();
        multiDetectorResult.addResult(Detector.toDetectorResult(result, null, partial != null ? partial.detectParams : hints));
        multiDetectorResult.positionUncertain = true;
        return multiDetectorResult;
    }
}
