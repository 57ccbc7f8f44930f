package com.didichuxing.mlcp.drtc.utils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's audio during a call: communication mode and audio focus while started, the route
 * (speaker, earpiece, headset, Bluetooth) reported to the call, and the earlier mode restored on stop.
 */
public class DRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    public interface AudioManagerEvents {
        void onAudioFocusChange(int focusChange);

        void onAudioEvent(String message);

        void onAudioDeviceChanged(AudioDevice selectedDevice, Set<AudioDevice> availableDevices);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private int savedMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphone;
    private boolean running;

    public DRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void start(AudioManagerEvents events) {
        if (running || audioManager == null) {
            return;
        }
        running = true;
        this.events = events;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        focusListener = focusChange -> {
            AudioManagerEvents current = this.events;
            if (current != null) {
                current.onAudioFocusChange(focusChange);
            }
        };
        int focus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        events.onAudioEvent(focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                ? "Audio focus granted" : "Audio focus request failed");
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Set<AudioDevice> available = availableDevices();
        events.onAudioDeviceChanged(selectedDevice(available), available);
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.abandonAudioFocus(focusListener);
        focusListener = null;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedMode);
        events = null;
    }

    /** Bluetooth, then a wired headset, then the speaker when it is on, else the earpiece. */
    private AudioDevice selectedDevice(Set<AudioDevice> available) {
        if (available.contains(AudioDevice.BLUETOOTH)) {
            return AudioDevice.BLUETOOTH;
        }
        if (available.contains(AudioDevice.WIRED_HEADSET)) {
            return AudioDevice.WIRED_HEADSET;
        }
        if (audioManager.isSpeakerphoneOn()) {
            return AudioDevice.SPEAKER_PHONE;
        }
        return available.contains(AudioDevice.EARPIECE) ? AudioDevice.EARPIECE
                : available.isEmpty() ? AudioDevice.NONE : AudioDevice.SPEAKER_PHONE;
    }

    private Set<AudioDevice> availableDevices() {
        Set<AudioDevice> devices = new HashSet<>();
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (info.getType()) {
                case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                    devices.add(AudioDevice.SPEAKER_PHONE);
                    break;
                case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                    devices.add(AudioDevice.EARPIECE);
                    break;
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    devices.add(AudioDevice.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    devices.add(AudioDevice.BLUETOOTH);
                    break;
                default:
                    break;
            }
        }
        return devices;
    }
}
