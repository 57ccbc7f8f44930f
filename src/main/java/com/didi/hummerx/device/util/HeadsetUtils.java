/*
 * Reports whether a headset-style audio output is present. It first scans the AudioManager's
 * output devices, then checks the older wired-headset flag.
 */
package com.didi.hummerx.device.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class HeadsetUtils {
    public static final String TAG = "HeadsetUtils";
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isHeadsetConnected(Context context) {
        // Any exception, such as a null AudioManager, is caught and the method returns false.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // getDevices needs API 23, which is why the method carries the RequiresApi annotation.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                // Wired headsets, wired headphones and Bluetooth A2DP or SCO outputs count, and
                // the first match returns true at once. Other outputs, such as the speaker, are
                // passed over.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    new StringBuilder().append("isHeadsetConnected: true, ").append(type);
                    return true;
                }
            }
            // Fall back to the deprecated wired-headset check
            if (audioManager.isWiredHeadsetOn()) {
                return true;
            }

        } catch (Exception e) {
            new StringBuilder().append("isHeadsetConnected exception: ").append(e.toString());
        }
        return false;
    }
}
