/*
 * Singleton that plays one audio URL at a time through a single shared MediaPlayer and calls
 * queued completion listeners in FIFO order when playback ends on its own. play interrupts a track
 * that is playing, dropping its listeners without calling them, then reuses or creates the player,
 * prepares it synchronously and starts it. The completion handler releases the player and drains
 * the queue. stop also releases the player and discards pending listeners.
 */
package com.didi.hummerx2.audio.manager;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Queue;

public class MediaPlayerManager {

    public static MediaPlayerManager instance;

    public MediaPlayer mediaPlayer;

    public final Queue<CompletionListener> completionListeners = new LinkedList<>();

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Extra listeners join the current playback and fire with the play listener when it completes.
     */
    public void addCompletionListener(CompletionListener completionListener) {
        if (completionListeners != null) {
            completionListeners.offer(completionListener);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * A null or empty url does nothing, so the given listener is never called.
     */
    public void play(String url, CompletionListener completionListener) {
        if (!TextUtils.isEmpty(url)) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The queue is cleared before stopping, so listeners of the interrupted track
                    // never fire.
                    completionListeners.clear();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.setDataSource(url);
                completionListeners.offer(completionListener);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            // Nulling the field makes the next play create a fresh player, since
                            // this one is released.
                            mediaPlayer = null;
                            // Polling until empty calls each queued listener exactly once, in the
                            // order they were added.
                            while (!completionListeners.isEmpty()) {
                                completionListeners.poll().onCompletion();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // prepare blocks the calling thread until the source is ready; its failure lands
                // in the catch below.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // Only this call's listener is removed; listeners queued earlier by
                // addCompletionListener stay.
                completionListeners.remove(completionListener);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    public void stop() {
        try {
            // Acts only while playing; a player that is not playing is left as it is.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                completionListeners.clear();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    public interface CompletionListener {
        void onCompletion();
    }
}
