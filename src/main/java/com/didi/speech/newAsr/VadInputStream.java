/*
 * Runs an audio stream through a voice-activity-detection engine. Each refill reads a 1024-byte
 * block from the source, feeds it to the shared VadEngine singleton, runs detection, and copies
 * all engine output into a buffer that read() serves from. Changes in the detection result become
 * READY, BEGIN and END statuses queued for pollSpeechStatus. The constructor resets and
 * initialises the singleton and close() exits it, so constructing a second stream resets the
 * engine the first one is using.
 */
package com.didi.speech.newAsr;

import com.didi.speech.android.CFun;
import com.didi.speech.asr.SpeechErrors;
import com.didi.speech.asr.SpeechLogger;
import com.didi.speech.newAsr.vad.VadEngine;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONObject;

public final class VadInputStream extends FilterInputStream {
    private static final String TAG = "VadFilterInputStream";

    private final int bufferOffset = 0;
    /**
     * Long.MAX_VALUE means active. cancel() and an END detection set it to 0; volatile so a cancel
     * from another thread is seen by read.
     */
    private volatile long running = Long.MAX_VALUE;

    /**
     * Scratch space for one readOutput call: 320 * 8 * 64 = 163840 bytes.
     */
    private final byte[] vadBuffer = new byte[
            (320 * 8) * 64
            ];
    /**
     * Flipping a fresh buffer sets its limit to 0, so it starts with nothing remaining and the
     * first read triggers a refill.
     */
    private final ByteBuffer vadOutput = (ByteBuffer) ((Buffer) ByteBuffer.allocate(vadBuffer.length * 10)).flip();
    /**
     * MIN_VALUE marks that nothing has been detected yet, so a first result of 0 yields READY and
     * a first result of 1 yields BEGIN.
     */
    private int lastDetectResult = Integer.MIN_VALUE;
    private final LinkedList<SpeechStatus> statusQueue = new LinkedList<>();

    /**
     * min(1024, 81920) gives a 1024-byte block per refill.
     */
    final byte[] buffer = new byte[Math.min(1024, vadBuffer.length / 2)];
    private volatile boolean mClosed = false;

    public VadInputStream(JSONObject properties, InputStream inputStream) throws IOException {
        super(inputStream);
        VadEngine vadEngine = VadEngine.getInstance();
        // Exiting first drops whatever state a previous session left in the singleton before it is
        // initialised again.
        vadEngine.exit();
        vadEngine.init(properties);
        vadEngine.prepare();
        SpeechLogger.d(TAG, "vad initialed");
    }

    public void cancel() {
        this.running = 0;
    }

    public boolean isCanceled() {
        // Also true after the engine reports END, since that sets running to 0 as well.
        return mClosed || running <= 0;
    }

    public SpeechStatus pollSpeechStatus() {
        SpeechStatus status = statusQueue.poll();
        return status != null ? status : SpeechStatus.DEFAULT;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The mClosed check under the lock makes the engine exit happen at most once, even for
        // repeated or concurrent close calls.
        synchronized (this) {
            if (!mClosed) {
                SpeechLogger.d(TAG, "in will closed");
                in.close();
                VadEngine vadEngine = VadEngine.getInstance();
                vadEngine.exit();
                mClosed = true;
            }
        }
        SpeechLogger.d(TAG, "vad closed");
    }

    @Override
    public int read() throws IOException {
        // Only the array form of read is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        // A refill happens only once earlier output is fully handed out, so one refill's output
        // can span several reads.
        if (!vadOutput.hasRemaining() && !mClosed) {
            refill();
        }
        if (vadOutput.hasRemaining()) {
            // For example, asking for 4096 bytes with 1000 remaining copies and returns 1000.
            byteCount = Math.min(byteCount, vadOutput.remaining());
            vadOutput.get(buffer, offset, byteCount);
        } else {
            // 0 while still running, -1 once detection has ended or was canceled
            byteCount = running > 0 ? 0 : -1;
        }
        return byteCount;
    }

    private void refill() throws IOException {
        Arrays.fill(buffer, (byte) 0);
        boolean inputEnded = false;
        try {
            CFun.readFully(in, buffer, 0, buffer.length);
        } catch (EOFException e) {
            // End of input is signalled to the engine with feed(null). Other read errors propagate.
            inputEnded = true;
        }
        if (VadEngine.getInstance().feed(inputEnded ? null : buffer) < 0) {
            throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_FEED));
        }

        int detectResult = VadEngine.getInstance().detect();
        if (detectResult < 0) {
            throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_DETECT + detectResult));
        }
        if (detectResult == 2) { // is END
            this.running = 0;
        } else if (detectResult > 2) {// is ERROR
            switch (detectResult) {
                case 3:
                    throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_RESULT_3));
                case 4:
                    throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_RESULT_4));
                case 5:
                    throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_RESULT_5));
                default:
                    throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_RESULT_OTHER));
            }
        }

        // map the change of the detect result to a speech status
        SpeechStatus status = null;
        // Only transitions queue a status: results 0, 0, 1, 1, 2 queue READY, BEGIN, END. A jump
        // from 0 straight to 2 queues nothing.
        if (lastDetectResult == Integer.MIN_VALUE && detectResult == 0) {
            status = SpeechStatus.READY;
        } else if ((lastDetectResult == 0 || lastDetectResult == Integer.MIN_VALUE) && 1 == detectResult) {
            status = SpeechStatus.BEGIN;
        } else if (lastDetectResult == 1 && 2 == detectResult) {
            status = SpeechStatus.END;
        }

        if (status != null) {
            statusQueue.offer(status);
        }

        lastDetectResult = detectResult;

        // drain the engine output into vadOutput
        ((Buffer) vadOutput).clear();
        int finalLength;
        // Calls readOutput until it returns 0, so vadOutput holds everything this feed produced;
        // the clear() before and the flip() after switch it from writing to reading.
        while (true) {
            finalLength = VadEngine.getInstance().readOutput(vadBuffer, vadBuffer.length);
            if (finalLength < 0) {
                throw new IOException(SpeechErrors.errorMessage(SpeechErrors.ErrorCode.ERROR_VAD_OUTPUT + finalLength));
            }
            if (finalLength == 0) break;
            vadOutput.put(vadBuffer, 0, finalLength);
        }
        ((Buffer) vadOutput).flip();
    }

    /**
     * DEFAULT is what pollSpeechStatus returns when the queue is empty.
     */
    public enum SpeechStatus {
        DEFAULT, READY, BEGIN, END
    }
}
