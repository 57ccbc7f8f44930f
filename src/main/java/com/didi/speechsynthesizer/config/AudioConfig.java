package com.didi.speechsynthesizer.config;

import android.media.AudioManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * How synthesized speech is requested and played: the request parameters sent to the server
 * (such as "cod" the text charset and "aue" the audio encoding), the extras handed to each
 * request, and the audio stream to play on.
 */
public class AudioConfig {

    public final Bundle extras = new Bundle();

    private final Map<String, String> params = new HashMap<>();

    private int streamType = AudioManager.STREAM_MUSIC;

    public Map<String, String> getParams() {
        return params;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
