package com.didi.dqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqr.task.base.TaskExecutor;
import com.didi.dqr.task.binarizer.BinarizerTask;
import com.didi.dqr.task.decoder.DecoderTask;
import com.didi.dqr.task.detector.DetectorTask;
import com.didi.dqr.task.transform.TransformTask;
import com.didi.zxing.barcodescanner.BarcodeEncoder;

import org.junit.Test;

/** The QR decode pipeline (binarize, detect, decode) on a code the encoder wrote. */
public class DqrPipelineTest {

    static LuminanceSource sourceOf(final BitMatrix matrix) {
        final int w = matrix.getWidth(), h = matrix.getHeight();
        final byte[] pixels = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return new LuminanceSource(w, h) {
            @Override
            public byte[] getRow(int y, byte[] row) {
                byte[] out = row != null && row.length >= w ? row : new byte[w];
                System.arraycopy(pixels, y * w, out, 0, w);
                return out;
            }

            @Override
            public byte[] getMatrix() {
                return pixels;
            }
        };
    }

    static DqrTaskData dataFor(LuminanceSource source, BinarizerEnum binarizer) {
        DqrTaskData data = new DqrTaskData();
        data.setSource(source);
        DecodeOptions options = new DecodeOptions();
        options.binarizerType = binarizer;
        data.setOptions(options);
        return data;
    }

    @Test
    public void encodedCodeIsDecodedBackThroughTheTaskPipeline() throws Exception {
        BitMatrix matrix = new BarcodeEncoder().encodeMatrix("driver-42", BarcodeFormat.QR_CODE, 200, 200);
        DqrTaskData result = new TaskExecutor()
                .addTask(new BinarizerTask(BinarizerEnum.HybridBinarizer))
                .addTask(new DetectorTask())
                .addTask(new DecoderTask())
                .addTask(new TransformTask())
                .run(dataFor(sourceOf(matrix), BinarizerEnum.CommixtureWithOpenCV));
        assertEquals("driver-42", result.getDecoderResult().getText());
        // The run stops at the decode step once text is read; the transform step is never reached.
        assertSame(DqrTaskType.TASK_DECODE, result.taskType);
    }

    @Test
    public void aCandidateThatDoesNotDecodeLeavesTheNextOneToBeRead() throws Exception {
        BitMatrix big = new BarcodeEncoder().encodeMatrix("driver-42", BarcodeFormat.QR_CODE, 200, 200);
        BitMatrix small = new BarcodeEncoder().encodeMatrix("driver-42", BarcodeFormat.QR_CODE, 100, 100);
        DqrTaskData data = new TaskExecutor().addTask(new BinarizerTask(BinarizerEnum.HybridBinarizer)).addTask(new DetectorTask())
                .run(dataFor(sourceOf(big), BinarizerEnum.HybridBinarizer));
        DqrTaskData other = new TaskExecutor().addTask(new BinarizerTask(BinarizerEnum.HybridBinarizer)).addTask(new DetectorTask())
                .run(dataFor(sourceOf(small), BinarizerEnum.HybridBinarizer));
        // The small code's finder patterns, placed on the big image, mark a region that reads as no code.
        data.getDetectorResult().results.add(0, other.getDetectorResult().results.get(0));
        assertEquals("driver-42", new DecoderTask().process(data).getDecoderResult().getText());
    }

    @Test
    public void blankImageDecodesNothing() {
        BitMatrix blank = new BitMatrix(new com.google.zxing.common.BitMatrix(120, 120));
        DqrTaskData result = new TaskExecutor()
                .addTask(new BinarizerTask(BinarizerEnum.GlobalHistogramBinarizer))
                .addTask(new DetectorTask())
                .addTask(new DecoderTask())
                .run(dataFor(sourceOf(blank), BinarizerEnum.Commixture));
        assertFalse(result != null && result.hasDecodedText());
    }

    @Test
    public void commixtureAlternatesBinarizersOnSuccessiveFrames() {
        BinarizerTask task = new BinarizerTask(null);
        LuminanceSource source = sourceOf(new BitMatrix(new com.google.zxing.common.BitMatrix(40, 40)));
        task.process(dataFor(source, BinarizerEnum.Commixture));
        assertSame(BinarizerEnum.GlobalHistogramBinarizer, task.binarizerType);
        task.process(dataFor(source, BinarizerEnum.Commixture));
        assertSame(BinarizerEnum.HybridBinarizer, task.binarizerType);
        // Without the OpenCV engine the OpenCV mode alternates like Commixture.
        task.process(dataFor(source, BinarizerEnum.CommixtureWithOpenCV));
        assertSame(BinarizerEnum.GlobalHistogramBinarizer, task.binarizerType);
    }
}
