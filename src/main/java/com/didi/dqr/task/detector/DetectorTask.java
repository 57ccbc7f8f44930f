/*
 * Locates QR candidates on the binarized black matrix and stores them in the task data for
 * decoding. When detection is incomplete and auto completion is enabled, the first candidate is
 * handed to auto completion, whose result replaces the detection.
 */
package com.didi.dqr.task.detector;

import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.qrcode.decoder.AutoCompleDetector;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;
import com.didi.dqrutil.analysis.AnalysisManager;

import java.util.Map;

public class DetectorTask extends DqrTask {

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DETECTOR;
    }

    @Override
    public DqrTaskData process(DqrTaskData data) throws Exception {
        // 定位
        Map hints = data.getOptions().hints;

        BitMatrix bitMatrix = data.getBitmap().getBlackMatrix();
        MultiDetectorResult multiDetectorResult
                = new com.didi.dqr.qrcode.detector.Detector(bitMatrix).detectMulti(hints);

        // try auto completion
        boolean detectSuccess = multiDetectorResult.isComplete();
        // The event is logged when detection completes, when auto completion is off, or when it
        // fails, but not after a successful auto completion.
        if (!detectSuccess) {
            if (DqrConfigHelper.isAutoCompleteEnabled()) {
                // A first result must exist. If it does not, or autoComplete throws, the exception
                // is caught and the original detection is kept.
                try {
                    AutoCompleDetector autoCompleDetector
                            = new AutoCompleDetector(bitMatrix);
                    long start = System.currentTimeMillis();
                    DetectorResult detectResult
                            = multiDetectorResult.results.get(0);
                    multiDetectorResult
                            = autoCompleDetector.autoComplete(detectResult, hints);
                    long cost = System.currentTimeMillis() - start;
                } catch (Exception ignored) {
                    AnalysisManager.addEvent("dqr_scan_get_qr");
                }
            } else {
                AnalysisManager.addEvent("dqr_scan_get_qr");
            }
        } else {
            AnalysisManager.addEvent("dqr_scan_get_qr");
        }
        data.setDetectorResult(multiDetectorResult);
        return data;
    }
}
