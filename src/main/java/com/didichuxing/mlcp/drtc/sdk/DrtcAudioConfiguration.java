/*
 * Holds audio capture settings. The defaults are 16-bit PCM, communication mode, 16000 Hz, the
 * voice-communication source, hardware echo cancellation and noise suppression turned on, and mono
 * input. Builder() returns a new instance with these defaults, and every setter returns this so
 * calls can be chained.
 */
package com.didichuxing.mlcp.drtc.sdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;

public class DrtcAudioConfiguration {
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    public int audioSample = 16000;
    public boolean useHWAcousticEchoCanceler = true;
    public boolean useHWNoiseSuppressor = true;
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public boolean useStereoInput = false;

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public int getAudioSample() {
        return audioSample;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public boolean getUseHWAcousticEchoCanceler() {
        return useHWAcousticEchoCanceler;
    }

    public boolean getUseHWNoiseSuppressor() {
        return useHWNoiseSuppressor;
    }

    public boolean getUseStereoInput() {
        return useStereoInput;
    }

    public static DrtcAudioConfiguration Builder(){
        return new DrtcAudioConfiguration();
    }

    public DrtcAudioConfiguration setAudioMode(int audioM) {
        // Only values below 4 are stored; others are ignored, so setAudioMode(5) keeps
        // MODE_IN_COMMUNICATION.
        if(audioM < 4) {
            audioMode = audioM;
        }
        return this;
    }

    public DrtcAudioConfiguration setAudioSample(int audioS) {
        // Rates of 16000 or more are ignored, so the rate can only be lowered:
        // setAudioSample(48000) keeps 16000, while setAudioSample(8000) stores 8000.
        if(audioS < 16000) {
            audioSample = audioS;
        }
        return this;
    }

    public DrtcAudioConfiguration setAudioSource(int audioS) {
        // Stored without any range check, unlike mode and sample rate.
        audioSource = audioS;
        return this;
    }

    public DrtcAudioConfiguration setHWNoiseSuppressor(boolean ans) {
        useHWNoiseSuppressor = ans;
        return this;
    }

    public DrtcAudioConfiguration setUseHWAcousticEchoCanceler(boolean aec) {
        useHWAcousticEchoCanceler = aec;
        return this;
    }

    public DrtcAudioConfiguration setUseStereoInput(boolean se) {
        useStereoInput = se;
        return this;
    }
}
