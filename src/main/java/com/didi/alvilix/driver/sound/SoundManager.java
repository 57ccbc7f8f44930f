/*
 * Single access point for stopping and playing app sounds. It holds the TTSManager taken at
 * construction and also drives SoundPoolManager and MediaPlayerControl. A single stop therefore
 * covers text-to-speech, ringtones and voice-message playback together. Each play method stops all
 * three first, so a new ringtone never overlaps what was already sounding.
 */
package com.didi.alvilix.driver.sound;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.utils.DebugUtils;
import com.didi.alvilix.voice.audio.MediaPlayerControl;

/**
 * 声音管理
 */
public class SoundManager {

    public static final String TAG = SoundManager.class.getSimpleName();

    public TTSManager ttsManager;

    public static SoundManager instance;

    public SoundManager() {
        ttsManager = TTSManager.getInstance();
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void stopSound() {
        DJLog.logData(TAG, "soundClose.");
        // When DebugUtils.toastEnabled is set, a throwaway exception is logged so its stack trace
        // shows who called stopSound.
        if (DebugUtils.toastEnabled) {
            DJLog.logErrorWithThrowable(TAG, "Stacktrace", new Exception());
        }
        ttsManager.stopTTS("android-SoundManager.soundClose");
        SoundPoolManager.getInstance().stopCurrent();
        //关闭语音消息 播放器资源
        MediaPlayerControl.getInstance().stopPlaying();
    }

    /**
     * Stops the same three players as stopSound but skips its logging. The distinct tag passed to
     * stopTTS tells the two callers apart.
     */
    public void stopPlaying() {
        ttsManager.stopTTS("android-SoundManager.stopPlaying");
        SoundPoolManager.getInstance().stopCurrent();
        MediaPlayerControl.getInstance().stopPlaying();
    }

    public void playAlarmAccepted() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.ALARM_ACCETPED);
    }

    public void playConfirmSafety() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.CONFIRM_SAFETY);
    }

    public void playSafetyNotConfirmed() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.SAFETY_NOT_CONFIRMED);
    }

    public void playEmergencyStart() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.EMERGENCY_START);
    }

    public void playEmergencyTimeout() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.EMERGENCY_TIMEOUT);
    }

    public void playEmergencyEnd() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.EMERGENCY_END);
    }

    public void playEmergencyDenied() {
        stopSound();
        SoundPoolManager.getInstance().play2(Ringtone.EMERGENCY_DENIED);
    }
}
