package com.didi.zxing.barcodescanner;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.BinarizerEnum;
import com.didi.dqr.DecodeOptions;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.Result;
import com.didi.dqr.ResultPoint;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.TaskExecutor;
import com.didi.dqr.task.binarizer.BinarizerTask;
import com.didi.dqr.task.decoder.DecoderTask;
import com.didi.dqr.task.detector.DetectorTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads one frame: QR codes through the dqr pipeline (binarize, locate, decode), the other formats
 * set through zxing's readers.
 */
public class Decoder {

    public final Collection<BarcodeFormat> formats;
    public final Map<?, ?> hints;
    // Kept across frames, so that the mixed binarizer modes alternate from frame to frame.
    public final BinarizerTask binarizerTask = new BinarizerTask(BinarizerEnum.HybridBinarizer);
    /** A finder pattern of a code the last frame located but couldn't read; null otherwise. */
    public FinderPattern possiblePattern;

    public Decoder(Collection<BarcodeFormat> formats, Map<?, ?> hints) {
        this.formats = formats;
        this.hints = hints;
    }

    /**
     * The code read from source, or null when none is.
     */
    public Result decode(LuminanceSource source) {
        possiblePattern = null;
        if (formats == null || formats.isEmpty() || formats.contains(BarcodeFormat.QR_CODE)) {
            DqrTaskData data = new DqrTaskData();
            data.setSource(source);
            DecodeOptions options = new DecodeOptions();
            options.hints.putAll(hints);
            data.setOptions(options);
            DqrTaskData out = new TaskExecutor().addTask(binarizerTask).addTask(new DetectorTask())
                    .addTask(new DecoderTask()).run(data);
            if (out != null && out.hasDecodedText()) {
                DetectorResult found = out.getDetectorResult().results.get(0);
                return new Result(out.getDecoderResult().getText(), out.getDecoderResult().getRawBytes(),
                        found.getPoints(), BarcodeFormat.QR_CODE);
            }
            if (data.getDetectorResult() != null && data.getDetectorResult().isComplete()) {
                possiblePattern = data.getDetectorResult().results.get(0).finderPatternInfo.getPatterns()[0];
            }
        }
        return decodeOtherFormats(source);
    }

    public final Result decodeOtherFormats(LuminanceSource source) {
        List<com.google.zxing.BarcodeFormat> others = new ArrayList<>();
        if (formats != null) {
            for (BarcodeFormat format : formats) {
                if (format != BarcodeFormat.QR_CODE) {
                    others.add(com.google.zxing.BarcodeFormat.valueOf(format.name()));
                }
            }
        }
        if (others.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> zxingHints = DecodeOptions.toZxingHints(hints);
        zxingHints.put(DecodeHintType.POSSIBLE_FORMATS, others);
        try {
            com.google.zxing.Result read = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source.toZxing())), zxingHints);
            com.google.zxing.ResultPoint[] zxingPoints = read.getResultPoints();
            ResultPoint[] points = new ResultPoint[zxingPoints == null ? 0 : zxingPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = zxingPoints[i] == null ? null : new ResultPoint(zxingPoints[i].getX(), zxingPoints[i].getY());
            }
            return new Result(read.getText(), read.getRawBytes(), points,
                    BarcodeFormat.valueOf(read.getBarcodeFormat().name()));
        } catch (Exception notFound) {
            return null;
        }
    }
}
