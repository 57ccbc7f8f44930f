/*
 * Mutable record passed from task to task during one scan. The source and its bitmap feed
 * detection, whose results feed decoding. Each task fills in its own fields before handing the
 * same object, or a new one, to the next task.
 */
package com.didi.dqr.task.base;

import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.DecodeOptions;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.common.DecoderResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.common.StringUtils;

public class DqrTaskData {
    // 二值化对象
    public BinaryBitmap bitmap;
    // 解码配置参数
    public DecodeOptions options;
    // 解码结果
    public DecoderResult decoderResult;
    // 定位结果
    public MultiDetectorResult detectorResult;
    public boolean multiEnabled;
    // 任务类型
    public DqrTaskType taskType;
    /**
     * Luminance input that BinarizerTask wraps into the bitmap; when it is null, that task leaves
     * the bitmap as it was.
     */
    public LuminanceSource source;

    public BinaryBitmap getBitmap() {
        return bitmap;
    }

    public DecodeOptions getOptions() {
        return options;
    }

    public DecoderResult getDecoderResult() {
        return decoderResult;
    }

    public MultiDetectorResult getDetectorResult() {
        return detectorResult;
    }

    public LuminanceSource getSource() {
        return source;
    }

    /**
     * True only when a decoder result exists and its text is non-empty. TaskExecutor stops the
     * pipeline as soon as this holds, so an empty decoded string does not count as success.
     */
    public boolean hasDecodedText() {
        return decoderResult != null &&
                !StringUtils.isEmpty(decoderResult.getText());
    }

    public void setBitmap(BinaryBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOptions(DecodeOptions options) {
        this.options = options;
    }

    public void setDecoderResult(DecoderResult result) {
        this.decoderResult = result;
    }

    public void setDetectorResult(MultiDetectorResult multiDetectorResult) {
        this.detectorResult = multiDetectorResult;
    }

    public void setMultiEnabled(boolean multiEnabled) {
        this.multiEnabled = multiEnabled;
    }

    public void setSource(LuminanceSource source) {
        this.source = source;
    }
}
