/*
 * Reads and changes the system screen brightness and the music-stream volume for a given Context.
 * Each brightness write first goes through canChangeBrightness, which needs a non-null context,
 * permission to write system settings and manual brightness mode. The step methods read the
 * current value, move it by 10 and clamp it to 0..255. Volume calls use the AudioManager captured
 * once in the constructor. Failures are logged and come back as VALUE_WRONG (-1) from reads or
 * false from writes instead of being thrown.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

public class AppSettingManager {

    private static final String TAG = "AppSettingManager";

    public static final int MAX_BRIGHTNESS = 255;

    public static final int MIN_BRIGHTNESS = 0;

    /**
     * Returned by the getters when a value cannot be read, so callers must check for it before
     * doing arithmetic with the result.
     */
    public static final int VALUE_WRONG = -1;

    private final Context context;

    /**
     * Null when the constructor got a null context, which is why every volume method checks it
     * first.
     */
    private final AudioManager audioManager;

    public AppSettingManager(Context context) {
        this.context = context;
        if (this.context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } else {
            audioManager = null;
        }
    }

    /**
     * The checks run in order and stop at the first failure: missing context, no permission to
     * write system settings, automatic brightness mode, and a missing brightness-mode setting all
     * give false.
     */
    private boolean canChangeBrightness() {
        if (null == context) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness null==context");
            return false;
        }
        if (!Settings.System.canWrite(context)) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness can not write settings");
            return false;
        }

        try {
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE)) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness current is automatic mode");
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness SettingNotFoundException");
            return false;
        }

        return true;
    }

    /**
     * Reads the raw SCREEN_BRIGHTNESS system setting. Returns -1 when there is no context or the
     * setting is absent.
     */
    public int getCurrentBrightness() {
        if (null == context) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentBrightness null context");
            return VALUE_WRONG;
        }

        try {
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            return brightness;
        } catch (Settings.SettingNotFoundException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentBrightness SettingNotFoundException");
            return VALUE_WRONG;
        }
    }

    /**
     * Current music-stream volume index. Returns -1 when there is no AudioManager or the call
     * throws.
     */
    public int getCurrentVolume() {
        try {
            return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : VALUE_WRONG;
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentVolume RuntimeException");
            return VALUE_WRONG;
        }
    }

    /**
     * Upper bound of the music-stream index, used by setVolumeMax. The same -1 rules apply.
     */
    public int getMaxVolume() {
        try {
            return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : VALUE_WRONG;
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getMaxVolume RuntimeException");
            return VALUE_WRONG;
        }
    }

    public boolean setBrightnessDown() {
        if (!canChangeBrightness()) {
            return false;
        }

        int brightness = getCurrentBrightness();
        if (VALUE_WRONG == brightness) {
            return false;
        }

        // Steps down by 10 and clamps at the floor. For example, a current value of 6 becomes -4
        // and is written as 0.
        brightness = brightness - 10;
        if (brightness < MIN_BRIGHTNESS) {
            brightness = MIN_BRIGHTNESS;
        }

        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Writes 255 directly without reading the current value. The return value is whatever
     * Settings.System.putInt reports.
     */
    public boolean setBrightnessMax() {
        if (!canChangeBrightness()) {
            return false;
        }

        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    public boolean setBrightnessMin() {
        if (!canChangeBrightness()) {
            return false;
        }

        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MIN_BRIGHTNESS);
    }

    public boolean setBrightnessUp() {
        if (!canChangeBrightness()) {
            return false;
        }

        int brightness = getCurrentBrightness();
        if (VALUE_WRONG == brightness) {
            return false;
        }

        // Steps up by 10 and clamps at the ceiling. For example, 250 + 10 = 260 is written as 255.
        brightness = brightness + 10;
        if (brightness > MAX_BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }

        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Lowers the music stream by one step and shows the system volume UI. True only means the call
     * was made, not that the level changed, for example when it is already at 0.
     */
    public boolean setVolumeDown() {
        try {
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeDown RuntimeException");
            return false;
        }
        return false;
    }

    public boolean setVolumeMax() {
        try {
            if (audioManager != null) {
                // getMaxVolume catches its own exceptions and returns -1, so that case has to be
                // checked here.
                int maxVolume = getMaxVolume();
                if (VALUE_WRONG == maxVolume) {
                    return false;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeMax RuntimeException");
            return false;
        }
        return false;
    }

    public boolean setVolumeMin() {
        try {
            if (audioManager != null) {
                // Sets the music stream to index 0, the lowest level, and shows the system volume
                // UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeMin RuntimeException");
            return false;
        }
        return false;
    }

    public boolean setVolumeUp() {
        try {
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } catch (RuntimeException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeUp RuntimeException");
            return false;
        }
        return false;
    }

}
