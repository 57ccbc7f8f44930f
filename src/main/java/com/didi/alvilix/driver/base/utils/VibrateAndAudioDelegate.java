package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.ph.foundation.log.PLog;

/**
 * Raises the music stream to its maximum for an alert and puts it back afterwards, and runs the
 * alert's repeating vibration until it is stopped.
 */
public class VibrateAndAudioDelegate {

    private static final String TAG = "VibrateAndAudioDelegate";

    /** A timed pattern (off, on, off, on ...) in milliseconds, repeated from its start. */
    private static final long[] SUPER_VIBRATE_PATTERN = {0, 500, 200, 500, 200, 500, 1000};

    public enum VibratorMode {
        SUPER,
    }

    /** The volume before the first raise since a restore; a restore without a raise sets 0. */
    private int mSavedVolume = 0;

    /** True from a raise to the next restore, so a second raise keeps the saved volume. */
    private boolean mRaised = false;

    private static AudioManager audioManager() {
        return (AudioManager) BaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    private static Vibrator vibrator() {
        return (Vibrator) BaseApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Keeps the current music volume and turns the stream up to its maximum, without the volume UI. */
    public void raiseStreamVolume() {
        AudioManager audioManager = audioManager();
        if (!mRaised) {
            mSavedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mRaised = true;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        PLog.info(TAG, "setStreamVolume to " + maxVolume + ", original is " + mSavedVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    /** Puts the music stream back to the volume kept by the first raise. */
    public void restoreStreamVolume() {
        mRaised = false;
        PLog.info(TAG, "resetStreamVolume to " + mSavedVolume);
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
    }

    /** Starts the mode's vibration; it repeats until {@link #stop()}. */
    public void start(VibratorMode mode) {
        Vibrator vibrator = vibrator();
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(SUPER_VIBRATE_PATTERN, 0);
        }
    }

    public void stop() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
