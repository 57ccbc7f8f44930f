/*
 * Wraps the scan's luminance source in a binarized bitmap, choosing the binarizer from the decode
 * options. The mixed modes alternate between two binarizers on successive calls of the same task
 * instance, so repeated passes try different binarizers.
 */
package com.didi.dqr.task.binarizer;

import com.didi.dqr.BinarizerEnum;
import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.OpenCVBinarizer;
import com.didi.dqr.common.GlobalHistogramBinarizer;
import com.didi.dqr.common.HybridBinarizer;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;

public class BinarizerTask extends DqrTask {

    /**
     * Records the binarizer used last time. The mixed modes read it to pick the other binarizer on
     * the next call, so its starting value decides the first choice.
     */
    public volatile BinarizerEnum binarizerType;

    public BinarizerTask(BinarizerEnum binarizerType) {
        this.binarizerType = binarizerType;
    }

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_BINARIZER;
    }

    @Override
    public DqrTaskData process(DqrTaskData data) {
        // 二值化
        LuminanceSource source = data.getSource();
        // With no source, the bitmap is left unchanged and the data passes through.
        if (source != null) {
            BinaryBitmap bitmap = null;
            switch (data.getOptions().binarizerType) {
                case HybridBinarizer:
                    binarizerType = BinarizerEnum.HybridBinarizer;
                    bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    break;
                case GlobalHistogramBinarizer:
                    binarizerType = BinarizerEnum.GlobalHistogramBinarizer;
                    bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    break;
                // Alternates OpenCV and hybrid: a last value of OpenCV gives hybrid, and any other
                // value gives OpenCV. With OpenCV unavailable there is no break, so control falls
                // into the Commixture case.
                case CommixtureWithOpenCV:
                    if (!OpenCVBinarizer.isUnavailable()) {
                        if (binarizerType == BinarizerEnum.OpenCV) {
                            binarizerType = BinarizerEnum.HybridBinarizer;
                            bitmap = new BinaryBitmap(new HybridBinarizer(source));
                        } else {
                            binarizerType = BinarizerEnum.OpenCV;
                            OpenCVBinarizer binarizer = new OpenCVBinarizer(source);
                            binarizer.setScaleFactor(DqrConfigHelper.getScaleFactor());
                            bitmap = new BinaryBitmap(binarizer);
                        }
                        break;
                    }
                case Commixture:
                    // Alternates global histogram and hybrid: a last choice of global histogram
                    // gives hybrid, and anything else, including OpenCV or HybridBinarizer, gives
                    // global histogram.
                    if (binarizerType == BinarizerEnum.GlobalHistogramBinarizer) {
                        binarizerType = BinarizerEnum.HybridBinarizer;
                        bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    } else {
                        binarizerType = BinarizerEnum.GlobalHistogramBinarizer;
                        bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    }
                    break;
                case OpenCV:
                    // When OpenCV is unavailable, this falls through to the default hybrid
                    // binarizer; this case leaves binarizerType untouched.
                    if (!OpenCVBinarizer.isUnavailable()) {
                        OpenCVBinarizer binarizer = new OpenCVBinarizer(source);
                        binarizer.setScaleFactor(DqrConfigHelper.getScaleFactor());
                        bitmap = new BinaryBitmap(binarizer);
                        break;
                    }
                default:
                    bitmap = new BinaryBitmap(new HybridBinarizer(source));
            }
            data.setBitmap(bitmap);
        }
        return data;
    }

}
