package com.didi.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's offline text-to-speech engine, which can't be had here. It keeps the
 * engine's parameters and its run lifecycle (start, pause, resume, cancel, finish, release) and
 * reports every callback on the main thread, but makes no sound: a run "speaks" for a time that
 * grows with the text and shrinks with the "spd" parameter.
 */
public class SpeechSynthesizer {

    public static final String TTS_SPEECH_MODEL_FILE = "/tts/speech_chn_didi";
    public static final String TTS_TEXT_MODEL_FILE = "/tts/text_hts_didi.dat";

    /** Engine not initialised, or already released. */
    public static final int ERROR_ENGINE_NOT_READY = 4003;
    /** Nothing to say. */
    public static final int ERROR_EMPTY_TEXT = 2004;

    private static final long MILLIS_PER_CHAR_AT_DEFAULT_SPEED = 100;
    private static final int DEFAULT_SPEED = 100;

    private final Context context;
    private final SpeechSynthesizerListener defaultListener;
    private final Map<String, Object> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private boolean released;
    private boolean playing;
    private boolean paused;
    private long remainingMillis;
    private long resumedAt;
    private SpeechSynthesizerListener runListener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            playing = false;
            paused = false;
            runListener.onSpeechFinish(SpeechSynthesizer.this);
        }
    };

    private SpeechSynthesizer(Context context, SpeechSynthesizerListener listener) {
        this.context = context;
        this.defaultListener = listener;
    }

    /**
     * @param mode engine mode; the stand-in has one mode only
     */
    public static SpeechSynthesizer newInstance(int mode, Context context, SpeechSynthesizerListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, int value) {
        params.put(key, value);
    }

    public int initEngine() {
        if (released) {
            return ERROR_ENGINE_NOT_READY;
        }
        initialized = true;
        return 0;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * Starts a run and returns 0, or returns an error code without starting one.
     */
    public synchronized int synthesizeAndSpeak(String text, boolean playNow, SpeechSynthesizerListener listener) {
        if (!initialized || released) {
            return ERROR_ENGINE_NOT_READY;
        }
        if (TextUtils.isEmpty(text)) {
            return ERROR_EMPTY_TEXT;
        }
        handler.removeCallbacks(finish);
        runListener = listener != null ? listener : defaultListener;
        playing = true;
        paused = false;
        remainingMillis = text.length() * MILLIS_PER_CHAR_AT_DEFAULT_SPEED * DEFAULT_SPEED / speed();
        final SpeechSynthesizerListener l = runListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onStartWorking(SpeechSynthesizer.this);
                l.onNewDataArrive(SpeechSynthesizer.this, new byte[0], true);
                l.onSynthesizeFinish(SpeechSynthesizer.this);
                l.onSpeechStart(SpeechSynthesizer.this);
            }
        });
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remainingMillis);
        return 0;
    }

    public synchronized void pause() {
        if (!playing || paused) {
            return;
        }
        handler.removeCallbacks(finish);
        remainingMillis = Math.max(0, remainingMillis - (SystemClock.uptimeMillis() - resumedAt));
        paused = true;
        runListener.onSpeechPause(this);
    }

    public synchronized void resume() {
        if (!playing || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remainingMillis);
        runListener.onSpeechResume(this);
    }

    /**
     * Ends the current run, if any, and reports onCancel with the engine no longer playing.
     */
    public synchronized void cancel() {
        handler.removeCallbacks(finish);
        boolean wasPlaying = playing;
        playing = false;
        paused = false;
        if (wasPlaying) {
            runListener.onCancel(this);
        }
    }

    public synchronized void releaseSynthesizer() {
        cancel();
        released = true;
        initialized = false;
    }

    private int speed() {
        Object spd = params.get("spd");
        try {
            int value = spd == null ? DEFAULT_SPEED : Integer.parseInt(String.valueOf(spd));
            return value > 0 ? value : DEFAULT_SPEED;
        } catch (NumberFormatException e) {
            return DEFAULT_SPEED;
        }
    }
}
