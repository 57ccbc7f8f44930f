package com.didi.beatles.im.access;

import android.media.AudioManager;

/** How the chat page plays voice messages: the audio stream (the volume keys then set its volume). */
public class IMAudioConfig {

    public int streamType = AudioManager.STREAM_MUSIC;
}
