package com.didi.speechsynthesizer.data;

import android.content.Context;

import com.didi.speechsynthesizer.config.AudioConfig;

import org.json.JSONObject;

/**
 * Stand-in for the text-to-speech engine (the device's synthesizer), which can't be had here. It
 * has no voice: a text is "spoken" as silence, 16 kHz 16-bit PCM of 100 ms a character (less at
 * a higher "spd" parameter, default 5), written in 100 ms pieces to the listener on its own
 * thread, then the sink is told of the last piece and the end listener is called. Stop drops the
 * utterance under way; after release, or while disabled, nothing is spoken.
 */
public class SynthesizerEngine {

    public interface OnEndListener {
        void onEnd();
    }

    private static final int BYTES_PER_100_MS = 3200;
    private static final int DEFAULT_SPEED = 5;

    private final EmbeddedSynthesizerEngine.Listener listener;
    private OnEndListener endListener;
    private SynthesizerCallback sink;
    private int speed = DEFAULT_SPEED;
    private boolean enabled = true;
    private boolean released;
    private Thread speaking;

    public SynthesizerEngine(Context context, AudioConfig config, EmbeddedSynthesizerEngine.Listener listener) {
        this.listener = listener;
    }

    public synchronized void setEndCallback(OnEndListener endListener) {
        this.endListener = endListener;
    }

    public synchronized void setSink(SynthesizerCallback sink) {
        this.sink = sink;
    }

    public synchronized void speak(final String text, final String uuid) {
        stop();
        if (released || !enabled || text == null || text.isEmpty()) {
            return;
        }
        final int pieces = Math.max(1, text.length() * DEFAULT_SPEED / Math.max(1, speed));
        speaking = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pieces; i++) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    listener.writeWithCallback(new byte[BYTES_PER_100_MS]);
                }
                SynthesizerCallback s;
                OnEndListener end;
                synchronized (SynthesizerEngine.this) {
                    if (speaking != Thread.currentThread()) {
                        return;
                    }
                    speaking = null;
                    s = sink;
                    end = endListener;
                }
                if (s != null) {
                    s.onWritten(uuid, new byte[0], true);
                }
                if (end != null) {
                    end.onEnd();
                }
            }
        }, "tts-engine");
        speaking.start();
    }

    public synchronized void stop() {
        if (speaking != null) {
            speaking.interrupt();
            speaking = null;
        }
    }

    public synchronized void release() {
        stop();
        released = true;
    }

    /** Takes "spd" (1 to 9) from the JSON; -1 when the JSON can't be read. */
    public synchronized int setParameter(String params) {
        try {
            speed = Math.min(9, Math.max(1, new JSONObject(params).optInt("spd", speed)));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized int enable(boolean enable) {
        enabled = enable;
        if (!enable) {
            stop();
        }
        return 0;
    }
}
