package com.didi.map.sdk.assistant.recordsource;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The voice data of an outer recorder (the app's AudioRecordManager): while started and not paused,
 * each 16 kHz PCM frame the recorder feeds is queued, and fetchPcm16kVoiceFrame hands them on in
 * order, waiting a short while when none is there.
 */
public class DefaultAudioSource implements VoiceDataSource, Supporter.Pcm16kConsumer {
    /** How long a fetch waits for a frame before it reports none. */
    private static final long FETCH_WAIT_MS = 100;
    /** Frames kept at most; the oldest is dropped when the reader falls behind. */
    private static final int MAX_FRAMES = 200;

    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private volatile boolean started;
    private volatile boolean paused;

    public static DefaultAudioSource create() {
        return new DefaultAudioSource();
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        AudioRecordManagerWrapper.register16kPcmConsumer(this);
    }

    @Override
    public byte[] fetchPcm16kVoiceFrame() {
        try {
            return frames.poll(FETCH_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void stop() {
        started = false;
        AudioRecordManagerWrapper.unregister16kPcmConsumer(this);
        frames.clear();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
        frames.clear();
    }

    @Override
    public void onPcm16kFeed(byte[] data, int size) {
        if (!started || paused || data == null || size <= 0) {
            return;
        }
        byte[] frame = new byte[Math.min(size, data.length)];
        System.arraycopy(data, 0, frame, 0, frame.length);
        if (frames.size() >= MAX_FRAMES) {
            frames.poll();
        }
        frames.offer(frame);
    }

    @Override
    public void setPcm16kProvider(Supporter.Pcm16kProvider provider) {
        // The recorder pushes its frames through onPcm16kFeed; nothing is pulled from the provider.
    }
}
