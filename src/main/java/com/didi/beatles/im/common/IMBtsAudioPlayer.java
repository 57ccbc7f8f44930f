package com.didi.beatles.im.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Where voice messages play: on the loudspeaker (channel {@link #CHANNEL_SPEAKER}) or at the ear
 * like a call ({@link #CHANNEL_CALL}). A change of channel switches the phone's audio route and is
 * told to the registered listener (the chat page, which shows it).
 */
public final class IMBtsAudioPlayer {

    public static final int CHANNEL_SPEAKER = 0;
    public static final int CHANNEL_CALL = 1;

    /** Told of each change of the channel voice plays on. */
    public interface onVoiceChannelChangeListener {
        void onVoiceChannelChanged(int channel);
    }

    private static volatile onVoiceChannelChangeListener sListener;
    private static volatile int sChannel = CHANNEL_SPEAKER;

    private IMBtsAudioPlayer() {
    }

    public static void setOnVoiceChannelChangeListener(onVoiceChannelChangeListener listener) {
        sListener = listener;
    }

    /** Switches the audio route to that channel; nothing happens when it plays there already. */
    public static void changeVoiceChannel(Context context, int channel) {
        if (channel == sChannel) {
            return;
        }
        sChannel = channel;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(channel == CHANNEL_CALL ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(channel == CHANNEL_SPEAKER);
        }
        onVoiceChannelChangeListener listener = sListener;
        if (listener != null) {
            listener.onVoiceChannelChanged(channel);
        }
    }
}
