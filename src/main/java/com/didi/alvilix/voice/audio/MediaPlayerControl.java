/*
 * Plays one audio URL at a time through a shared MediaPlayer and notifies queued listeners when
 * playback ends. play() halts any current track, queues the caller's listener, prepares
 * synchronously and starts. A natural completion or any exception releases the player, sets it to
 * null and drains the queue, calling listeners in FIFO order. Listeners dropped by stopPlaying or
 * by an interrupting play are cleared without being called.
 */
package com.didi.alvilix.voice.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Queue;

public class MediaPlayerControl {

    /**
     * Null when idle or after release; play() creates a fresh one on demand.
     */
    public MediaPlayer player;


    public Queue<CompletionListener> listeners = new LinkedList<CompletionListener>();
    public static MediaPlayerControl instance;

    public static MediaPlayerControl getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerControl.class) {
                if (instance == null) {
                    instance = new MediaPlayerControl();
                }
            }
        }
        return instance;
    }

    /**
     * A listener added here fires at the next completion or failure of play, not immediately, even
     * when nothing is playing.
     */
    public void addListener(CompletionListener listener) {
        if (listeners != null) {
            listeners.offer(listener);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(final String url, CompletionListener listener) {
        // An empty or null URL returns before the listener is queued, so that listener is never
        // called.
        if (TextUtils.isEmpty(url)) return;
        try {
            if (player != null && player.isPlaying()) {
                // Cleared before stopping, so the interrupted track's listeners are discarded
                // rather than told that it completed.
                listeners.clear();
                player.stop();
                player.reset();
            }
            if (player == null) {
                player = new MediaPlayer();
            }
            listeners.offer(listener);
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        player.stop();
                        player.release();
                        player = null;
                        while (!listeners.isEmpty()) {
                            listeners.poll().onCompletion();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A failure notifies listeners through the same onCompletion as a normal end, so they
            // cannot tell the two apart.
            if (player != null) {
                player.release();
                player = null;
            }
            while (!listeners.isEmpty()) {
                listeners.poll().onCompletion();
            }
        }
    }

    public void stopPlaying() {
        try {
            if (player != null && player.isPlaying()) {
                listeners.clear();
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    public interface CompletionListener {
        void onCompletion();
    }
}
