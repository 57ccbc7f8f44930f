package com.didi.zxing.client;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Beeps once for each code read, unless the phone is silent or set to vibrate.
 */
public class BeepManager {

    private static final int BEEP_MS = 150;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BeepManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void playBeep() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, BEEP_MS * 2);
        } catch (RuntimeException noAudio) {
            // A phone whose audio can't be had reads the code without the beep.
        }
    }
}
