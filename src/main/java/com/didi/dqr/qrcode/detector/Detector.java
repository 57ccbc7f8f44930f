package com.didi.dqr.qrcode.detector;

import com.didi.dqr.DecodeOptions;
import com.didi.dqr.ResultPoint;
import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.util.Map;

/**
 * Locates QR codes in a black and white image with zxing's detectors, keeping each code's finder
 * patterns so that it can be sampled again in another order.
 */
public class Detector {

    public final BitMatrix image;

    public Detector(BitMatrix image) {
        this.image = image;
    }

    /**
     * Every code found; an image with none gives an empty, incomplete result.
     */
    public MultiDetectorResult detectMulti(Map<?, ?> hints) {
        MultiDetectorResult multiDetectorResult = new MultiDetectorResult();
        try {
            for (com.google.zxing.common.DetectorResult result
                    : new MultiDetector(image.matrix).detectMulti(DecodeOptions.toZxingHints(hints))) {
                multiDetectorResult.addResult(toDetectorResult(result, null, hints));
            }
        } catch (NotFoundException ignored) {
        }
        return multiDetectorResult;
    }

    /**
     * Samples the code that the three patterns of info place, in info's order.
     */
    public DetectorResult processFinderPatternInfo(FinderPatternInfo info, Map<?, ?> detectParams)
            throws NotFoundException, FormatException {
        return toDetectorResult(new Sampler(image.matrix).sample(info.toZxing()), info, detectParams);
    }

    public static DetectorResult toDetectorResult(com.google.zxing.common.DetectorResult result,
                                                  FinderPatternInfo info, Map<?, ?> detectParams) {
        com.google.zxing.ResultPoint[] zxingPoints = result.getPoints();
        ResultPoint[] points = new ResultPoint[zxingPoints.length];
        for (int i = 0; i < zxingPoints.length; i++) {
            points[i] = new ResultPoint(zxingPoints[i].getX(), zxingPoints[i].getY());
        }
        if (info == null) {
            // zxing's detector puts the bottom-left, top-left and top-right patterns first.
            FinderPattern[] patterns = new FinderPattern[3];
            for (int i = 0; i < 3; i++) {
                patterns[i] = new FinderPattern((com.google.zxing.qrcode.detector.FinderPattern) zxingPoints[i]);
            }
            info = new FinderPatternInfo(patterns, true);
        }
        return new DetectorResult(new BitMatrix(result.getBits()), points, info, detectParams);
    }

    /**
     * zxing's sampling of a code from its finder patterns.
     */
    public static class Sampler extends com.google.zxing.qrcode.detector.Detector {

        public Sampler(com.google.zxing.common.BitMatrix image) {
            super(image);
        }

        public com.google.zxing.common.DetectorResult sample(com.google.zxing.qrcode.detector.FinderPatternInfo info)
                throws NotFoundException, FormatException {
            return processFinderPatternInfo(info);
        }
    }
}
