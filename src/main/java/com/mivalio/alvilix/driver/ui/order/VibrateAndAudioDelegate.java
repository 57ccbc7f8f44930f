/*
 * Raises the media stream (STREAM_MUSIC) to its maximum volume, later puts the earlier level back,
 * and starts or stops vibration patterns through CollectionUtil. onCreate and raiseVolume perform
 * the raise, but they save the prior level only on the first raise since the last restore.
 * restoreVolume writes that saved level back and clears the flag. reset combines cancelVibration
 * with restoreVolume, so one call undoes both effects.
 */
package com.mivalio.alvilix.driver.ui.order;

import android.content.Context;
import android.media.AudioManager;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.util.CollectionUtil;

public class VibrateAndAudioDelegate {
    private static final String TAG = "VibrateAndAudioDelegate";

    private static final float MAX_VOLUME_RATIO = 1.0f;
    /**
     * Each vibration mode passes one of these three arrays unchanged to CollectionUtil.vibrate.
     */
    private final long[] superVibratePattern = {0, 500, 200, 500, 200, 500, 1000};
    private final long[] shareVibratePattern = {0, 1000, 500, 1000, 1000};
    private final long[] onceVibratePattern = {0, 200};

    public enum VibratorMode {
        SUPER,
        SHARE,
        ONCE,
    }

    private int mCurrentVolume = 0;

    /**
     * True once the volume has been raised and not yet restored, so mCurrentVolume keeps the
     * level saved before the first raise.
     */
    private boolean mVolumeRaised = false;

    /**
     * The first call after creation or a restore reads the current volume into mCurrentVolume.
     * Later calls before restoring keep that saved level, so restoring returns to it.
     */
    public void onCreate() {
        // Repeated raises without a restore skip the read below, so a volume the user set in
        // between is not saved and will be overwritten on restore.
        AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (!mVolumeRaised) {
            mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        mVolumeRaised = true;
        // The ratio scales the stream maximum and the int cast truncates; with a maximum of 15 and
        // a ratio of 1.0 the target is 15.
        int maxVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * MAX_VOLUME_RATIO);
        PLog.i(TAG,"setStreamVolume to " + maxVolume +", original is " + mCurrentVolume);
        // Flag 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    public void raiseVolume() {
        onCreate();
    }

    public void restoreVolume() {
        // The flag is cleared first, so the next raise reads the volume that is current at that
        // moment.
        mVolumeRaised = false;
        AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        PLog.i(TAG,"resetStreamVolume to " + mCurrentVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume , 0);
    }

    public void cancelVibration() {
        CollectionUtil.cancel(App.getContext());
    }

    public void reset() {
        cancelVibration();
        restoreVolume();
    }

    public void vibrate(VibratorMode vibratorMode) {
        // A null mode throws NullPointerException at this switch. SUPER and SHARE pass 0 as the
        // last argument while ONCE passes -1; cancelVibration is the only stop this class offers.
        switch (vibratorMode) {
            case SUPER:
                CollectionUtil.vibrate(App.getContext(), superVibratePattern, 0);
                break;
            case SHARE:
                CollectionUtil.vibrate(App.getContext(), shareVibratePattern, 0);
                break;
            case ONCE:
                CollectionUtil.vibrate(App.getContext(), onceVibratePattern, -1);
                break;
        }
    }
}
