/*
 * Reads and changes the media stream volume as a 0 to 1 fraction, saving the previous level on
 * each set so that restore can put it back once.
 */
package com.didi.hummerx.device.component;

import android.content.Context;
import android.media.AudioManager;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * HMXVolume
 * <p>
 * 媒体音量组件。
 */
@Component(value = "HMXVolume")
public class HMXVolume {

    private static final String TAG = "HMXVolume";

    /**
     * Saved level from the last set; -1 means there is nothing to restore.
     */
    private static int mCurrentVolume = -1;

    /**
     * 获取当前媒体音量
     *
     * @return float - 媒体音频大小，范围是0-1
     */
    @JsMethod(value = "get")
    public static float get(Context context) {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The level is scaled by the stream maximum, e.g. 5 of 15 gives about 0.33.
        return currentVolume / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 恢复当前媒体音量为设置前的音量
     */
    @JsMethod(value = "restore")
    public static void restore(Context context) {
        if (mCurrentVolume == -1) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        // Clearing the saved level makes a second restore do nothing.
        mCurrentVolume = -1;
    }

    /**
     * 设置当前系统媒体音量
     *
     * @param volume 媒体音频大小，范围是0-1
     */

    @JsMethod(value = "set")
    public static void set(Context context, float volume) {
        if (volume > 1) {
            return;
        }
        if (volume < 0) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Each set overwrites the saved level, so after two sets, restore returns to the level
        // before the second one.
        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates, e.g. 0.5 of a maximum of 15 gives 7.
        int setVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume);
        // Flag 0 applies the level without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
    }
}
