package com.didi.alvilix.driver.utils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.didi.ph.foundation.log.PLog;

/**
 * 耳机检测
 */


public class HeadsetUtils {
    public static final String TAG = "HeadsetUtils";

    /**
     * Returns true if any headphone-type output is present. Any exception is logged and treated as
     * not connected.
     */
    public static boolean isHeadsetConnected(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 1) 检查线控耳机、蓝牙耳机
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                final int type = deviceInfo.getType();
                // Only wired outputs and Bluetooth A2DP or SCO outputs count. Speakers and USB
                // audio do not.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    PLog.a(TAG, "isHeadsetConnected: true, " + type);
                    return true;
                }
            }

            // 2) 检查插线耳机
            if (audioManager.isWiredHeadsetOn()) {
                PLog.a(TAG, "audioManager.isWiredHeadsetOn");
                return true;
            }
        } catch (Exception e) {
            PLog.a(TAG,"isHeadsetConnected exception: " + e.toString());
        }

        PLog.a(TAG, "isHeadsetConnected: false");

        return false;
    }
}
