package com.weltetor.didispeech.framework.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;

/**
 * The microphone, recorded at 16 kHz, 16-bit mono from the input's audio source. A changed source
 * takes effect at once: the recording starts again from it.
 */
public class MicrophoneInputStream extends RecordInputStream {

    public static final int SAMPLE_RATE_HZ = 16000;

    public AudioRecord recorder;
    public int bufferSize;

    public MicrophoneInputStream() throws IOException {
        open();
    }

    public final synchronized void open() throws IOException {
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 320);
        AudioRecord record = null;
        try {
            record = new AudioRecord(inputParam, SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) {
                record.release();
            }
            throw new IOException("1001, audioRecord start failed, maybe recording permission is forbidden", e);
        }
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            throw new IOException("1001, audioRecord start failed, maybe recording permission is forbidden");
        }
        recorder = record;
    }

    @Override
    public int getInputSize() {
        return bufferSize;
    }

    @Override
    public void write(byte[] src, int offset, int len) {
        // the microphone records by itself: pushed audio is not mixed in
    }

    @Override
    public synchronized void setInputParam(int prop) {
        boolean changed = prop != inputParam;
        super.setInputParam(prop);
        if (changed && recorder != null) {
            release();
            try {
                open();
            } catch (IOException e) {
                recorder = null;
            }
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int len) throws IOException {
        AudioRecord record = recorder;
        if (record == null) {
            throw new IOException("the microphone is released");
        }
        int read = record.read(bytes, offset, len);
        if (read < 0) {
            throw new IOException("audioRecord read failed: " + read);
        }
        return read;
    }

    @Override
    public synchronized void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
