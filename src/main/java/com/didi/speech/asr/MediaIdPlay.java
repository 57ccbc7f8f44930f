package com.didi.speech.asr;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the recogniser's prompt sounds, given by their raw resource id (-1 for none).
 */
public final class MediaIdPlay {

    private MediaIdPlay() {
    }

    /**
     * Plays the sound and then tells the callback (which may be null); with no sound, or one that
     * can't be played, the callback is told at once.
     */
    public static void play(Context context, int soundId, final PlayCallback callback) {
        MediaPlayer player = null;
        if (soundId != -1) {
            try {
                player = MediaPlayer.create(context, soundId);
            } catch (Exception e) {
                AsrLogger.log("sound " + soundId + " can't be played: " + e.getMessage());
            }
        }
        if (player == null) {
            if (callback != null) {
                callback.onPlayFinished();
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (callback != null) {
                    callback.onPlayFinished();
                }
            }
        });
        player.start();
    }
}
