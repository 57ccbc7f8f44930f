/*
 * Decodes QR content from the detection results already in the task data. It rebuilds a detector
 * on the black matrix and tries each candidate in turn, stopping at the first one that yields text
 * and narrowing the stored detection to that one candidate. When fast scan is on and the detection
 * is flagged uncertain in order or position, each candidate is also retried with its finder
 * patterns swapped.
 */
package com.didi.dqr.task.decoder;

import com.didi.dqr.common.DecoderResult;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.qrcode.decoder.Decoder;
import com.didi.dqr.qrcode.detector.Detector;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.dqr.qrcode.detector.FinderPatternInfo;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;

public class DecoderTask extends DqrTask {

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DECODE;
    }

    @Override
    public DqrTaskData process(DqrTaskData data) throws Exception {
        // 识别
        Detector detector = new Detector(data.getBitmap().getBlackMatrix());
        Decoder decoder = new Decoder();

        DqrTaskData newData = data;
        // With no detection results, the data is returned unchanged. Otherwise newData ends as the
        // outcome of the last attempt, so a final candidate that throws yields null and
        // TaskExecutor aborts the run.
        if (data.getDetectorResult() != null) {
            for (DetectorResult result : data.getDetectorResult().results) {
                newData = decodeWithDetector(result, detector, decoder, data,
                        data.getDetectorResult().orderUncertain || data.getDetectorResult().positionUncertain);
                if (newData != null && newData.hasDecodedText()) {
                    MultiDetectorResult multiDetectorResult = new MultiDetectorResult();
                    multiDetectorResult.addResult(result);
                    newData.setDetectorResult(multiDetectorResult);
                    break;
                }
            }
        }
        return newData;
    }

    public final DqrTaskData decodeWithDetector(DetectorResult result, Detector detector, Decoder decoder, DqrTaskData data, boolean complexMode) {
        try {
            DecoderResult tmpResult;
            // Tries the original pattern order first, then each pair swap where i differs from j:
            // (0,1), (0,2), (1,0), (1,2), (2,0), (2,1). Swaps are symmetric, so each of the three
            // distinct swaps runs twice, for up to seven attempts. Exceptions are swallowed per
            // attempt, and tmpResult keeps the last decoder output, which may be null or without
            // text.
            if (DqrConfigHelper.isFastScanEnabled() && complexMode) {
                // 先按原定位点解码，失败后依次交换两个定位点的顺序重试
                tmpResult = null;
                boolean first = true;
                FinderPatternInfo primaryInfo = result.finderPatternInfo;
                outerloop:
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        try {
                            if (i != j || first) {
                                boolean usePrimary = first;
                                first = false;
                                result
                                        = usePrimary ? detector.processFinderPatternInfo(result.finderPatternInfo, result.detectParams) :
                                        detector.processFinderPatternInfo(new FinderPatternInfo(reorderPatterns(primaryInfo, i, j), true), result.detectParams);
                                tmpResult = decoder.decode(result.getBits(), data.getOptions().hints);
                                if (tmpResult != null && tmpResult.getText() != null && tmpResult.getText().length() > 0) {
                                    // 解码成功
                                    break outerloop;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                // Single attempt; any exception here is caught below and makes the method return
                // null instead of data.
                DetectorResult detectResult = detector.processFinderPatternInfo(result.finderPatternInfo, result.detectParams);
                tmpResult = decoder.decode(detectResult.getBits(), data.getOptions().hints);
            }
            data.setDecoderResult(tmpResult);

            return data;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies the first three patterns and swaps positions i and j. When i equals j the original
     * order is returned, and the source array is not modified.
     */
    public final FinderPattern[] reorderPatterns(FinderPatternInfo info, int i, int j) {
        FinderPattern[] finderPattern = new FinderPattern[3];
        System.arraycopy(info.getPatterns(), 0, finderPattern, 0, 3);

        FinderPattern tmp = finderPattern[i];
        finderPattern[i] = finderPattern[j];
        finderPattern[j] = tmp;
        return finderPattern;
    }

}
