/*
 * Singleton that reads 320-byte PCM frames from either the microphone or externally written audio
 * on one executor thread and fans each frame out to the registered consumers. startRecording picks
 * the source and submits run, which loops while running is set. When algLevel is positive, each
 * frame is paired with a reference frame from RefBufferModel and passed through AlgJni before
 * delivery. The consumers lock guards both the consumer set and stream creation and release, and
 * dropping the last consumer releases the stream and ends the loop.
 */
package com.weltetor.didispeech.framework.model;

import android.os.SystemClock;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.record.MicrophoneInputStream;
import com.weltetor.didispeech.framework.record.OutsideRecordInput;
import com.weltetor.didispeech.framework.record.RecordInputStream;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.jni.AlgJni;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecordMode implements Runnable, Supporter.PcmProvider {

    public final String logTag = "AudioRecordMode--->";

    /**
     * Guarded by synchronizing on the set itself; run holds this lock while delivering, so a slow
     * callback blocks add, remove and release calls.
     */
    public final Set<Supporter.PcmConsumer> consumers = new HashSet<>();

    /**
     * Reused for every read; consumers get this array directly, so they must copy any data they
     * keep after onPcmData returns.
     */
    public final byte[] readBuffer = new byte[320];

    /**
     * A single thread, so only one run loop executes at a time; a later submit waits until the
     * earlier loop exits.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Volatile because the executor thread reads it while other threads clear it.
     */
    public volatile boolean running = false;

    public RecordInputStream inputStream;

    public volatile boolean useMic = false;

    /**
     * Zero delivers raw frames; a positive level routes frames through AlgJni.process and also
     * enables reference writes.
     */
    public volatile int algLevel = 0;

    public int inputSize = 0;

    /**
     * One-element out-parameter; after AlgJni.process, index 0 is read as the processed byte
     * count.
     */
    public int[] algOutLength = new int[1];

    public static AudioRecordMode getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public void writePcm(byte[] src, int len) {
        // Writes are dropped unless recording is running, and go only to whichever stream is
        // current.
        if (!running) {
            return;
        }
        try {
            if (null != inputStream) {
                // Writes only the first len bytes of src.
                inputStream.write(src, 0, len);
            }
        } catch (Exception e) {
            // ignore it
        }
    }

    /**
     * remove PcmConsumer instance
     * release audio resource when consumer is empty
     *
     * @param pcmConsumer the PcmConsumer instance i want to remove.
     */
    @Override
    public void removeConsumer(Supporter.PcmConsumer pcmConsumer) {
        // Unlike detachConsumer, this leaves inputStream set and does not clear the reference
        // buffer; the next startRecording replaces the released stream.
        synchronized (consumers) {
            consumers.remove(pcmConsumer);
            if (consumers.isEmpty() && null != inputStream) {
                inputStream.release();
                running = false;
            }
        }
    }


    /**
     * add one PcmConsumer instance
     *
     * @param pcmConsumer the PcmConsumer instance i want to add.
     */
    @Override
    public void addConsumer(Supporter.PcmConsumer pcmConsumer) {
        synchronized (consumers) {
            consumers.add(pcmConsumer);
        }
    }

    public final void releaseStream() {
        // Clearing running ends the run loop at its next check, and nulling inputStream turns
        // repeated calls into no-ops.
        synchronized (consumers) {
            if (null != inputStream) {
                inputStream.release();
                // The reference pipe only carries data when processing is on, so it is cleared
                // only then.
                if (algLevel > 0) {
                    RefBufferModel.getInstance().clearBuffer();
                }
                running = false;
                inputStream = null;
            }
        }
    }

    public int getInputSize() {
        return inputSize;
    }

    public void setAlgLevel(int algLevel) {
        this.algLevel = algLevel;
        // RefBufferModel's cached read and write streams stay null until resetPipe runs here, so a
        // positive level must be set this way before reference data flows.
        if (algLevel > 0) {
            AlgJni.init();
            RefBufferModel.getInstance().resetPipe();
        }
    }

    public void setInputParam(int prop) {
        // Needs an active stream; inputStream is null before startRecording and after a release.
        inputStream.setInputParam(prop);
    }

    public void writeRefBuffer(byte[] src, int len) {
        // Reference audio is stored only while recording with processing on; a failed write is
        // dropped.
        if (running && algLevel > 0) {
            try {
                RefBufferModel.getInstance().writeBuffer(src, 0, len);
            } catch (IOException e) {
                // ignore it
            }
        }
    }

    public void startRecording(boolean useMicrophone) throws IOException {
        // Switching between microphone and outside input while running first releases the current
        // stream so one of the other kind is created below.
        if (useMic != useMicrophone) {// force release data
            if (running) {
                SpeechLogger.info(logTag + "force change record status");
                releaseStream();
            }
        }

        if (!running) {
            synchronized (consumers) {
                useMic = useMicrophone;
                // Checked again under the lock so two concurrent callers cannot both create a
                // stream and submit run.
                if (!running) {
                    if (algLevel > 0) {
                        // Resets the native processor before a new session when processing is on.
                        AlgJni.reset();
                    }
                    if (useMic) {
                        inputStream = new MicrophoneInputStream();
                    } else {
                        inputStream = new OutsideRecordInput();
                    }
                    inputSize = inputStream.getInputSize();
                    running = true;
                    executor.submit(AudioRecordMode.this);
                }
            }
        }
    }


    /**
     * detachConsumer
     * release audio resource when consumer is empty
     *
     * @param pcmConsumer the PcmConsumer instance i want to notify
     */
    public void detachConsumer(Supporter.PcmConsumer pcmConsumer, boolean isDetachAll) {
        // With isDetachAll the argument is ignored and every consumer is removed; either way an
        // empty set releases the stream, clears the reference buffer when processing is on and
        // stops the loop.
        synchronized (consumers) {
            if (isDetachAll) {
                consumers.clear();
            } else {
                consumers.remove(pcmConsumer);
            }
            if (consumers.isEmpty() && null != inputStream) {
                inputStream.release();
                if (algLevel > 0) {
                    RefBufferModel.getInstance().clearBuffer();
                }
                running = false;
                inputStream = null;
            }
        }
    }


    @Override
    public void run() {
        // The loop ends once running is cleared.
        while (running) {
            try {
                if (null == inputStream) {
                    // continue goes straight back to the running check without sleeping.
                    continue;
                }
                // A non-positive length means no data yet; the else branch sleeps 5 ms before
                // polling again.
                int len = inputStream.read(readBuffer);
                if (len > 0) {
                    if (algLevel > 0) {
                        byte[] refBuffer = FRAME_BUFFER;
                        // Zeroed first so that when the reference pipe holds fewer than 320 bytes,
                        // the unread part is silence rather than the previous frame.
                        Arrays.fill(refBuffer, (byte) 0);
                        RefBufferModel.getInstance().readBuffer(refBuffer);
                        // Microphone frame and reference frame go in together with the level; the
                        // output is read from the shared PROCESSED_BUFFER, with its length from
                        // algOutLength.
                        AlgJni.process(readBuffer, refBuffer, len, PROCESSED_BUFFER,
                                algOutLength, algLevel);
                        if (algOutLength[0] > 0) {
                            synchronized (consumers) {
                                for (Supporter.PcmConsumer consumer : consumers) {
                                    if (running) {
                                        consumer.onPcmData(PROCESSED_BUFFER, algOutLength[0]);
                                    }
                                }
                            }
                        }
                    } else {
                        synchronized (consumers) {
                            for (Supporter.PcmConsumer consumer : consumers) {
                                if (running) {
                                    consumer.onPcmData(readBuffer, len);
                                }
                            }
                        }
                    }
                } else {
                    SystemClock.sleep(5);
                }
            } catch (Throwable t) {
                // Any failure, including one thrown by a consumer callback, ends the loop and
                // drops the stream without taking the consumers lock, so recording needs a new
                // startRecording.
                running = false;
                if (null != inputStream) {
                    inputStream.release();
                    inputStream = null;
                }
                t.printStackTrace();
                SpeechLogger.error(logTag + t.toString());
            }
        }
    }

    private AudioRecordMode() {
    }

    /**
     * The instance is created by JVM class initialization, which runs once, on the first
     * getInstance call.
     */
    public static final class InnerHolder {
        public static AudioRecordMode instance = new AudioRecordMode();
    }


}
