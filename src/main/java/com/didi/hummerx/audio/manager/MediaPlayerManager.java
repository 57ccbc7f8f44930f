/*
 * Owns one MediaPlayer shared by the whole process and a queue of listeners to run when the
 * current sound ends. getInstance lazily creates the single manager with double-checked locking.
 * play reuses or creates the player, queues the caller's listener, prepares synchronously and
 * starts. The player's completion handler then stops and releases it, nulls the field and drains
 * the queue in order. stop, and a play that interrupts a running sound, both empty the queue, so
 * interrupted callers are never notified.
 */
package com.didi.hummerx.audio.manager;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Queue;

public class MediaPlayerManager {

    private static MediaPlayerManager sMediaPlayerManager;
    private MediaPlayer mMediaPlayer;
    /**
     * FIFO of listeners for the sound in progress, polled one by one when playback completes.
     */
    private final Queue<CompletionListener> mCompletionListeners = new LinkedList<>();

    private MediaPlayerManager() {

    }

    public static MediaPlayerManager getInstance() {
        if (sMediaPlayerManager == null) {
            synchronized (MediaPlayerManager.class) {
                if (sMediaPlayerManager == null) {
                    sMediaPlayerManager = new MediaPlayerManager();
                }
            }
        }
        return sMediaPlayerManager;
    }

    /**
     * Queues an extra listener for the next completion; it is dropped if playback is stopped or
     * interrupted first.
     */
    public void addCompletionListener(CompletionListener completionListener) {
        if (mCompletionListeners != null) {
            mCompletionListeners.offer(completionListener);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void play(String voicePath, final CompletionListener completionListener) {
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        try {
            // Interrupting a running sound drops its listeners and resets the player, so the same
            // instance is back in the idle state that setDataSource requires.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mCompletionListeners.clear();
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setDataSource(voicePath);
            mCompletionListeners.offer(completionListener);
            // A new completion handler is set on each play, replacing the previous one on a reused
            // player.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        while (!mCompletionListeners.isEmpty()) {
                            mCompletionListeners.poll().onCompletion();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // prepare blocks the calling thread until the file is ready; any failure here or above
            // lands in the catch block.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            // On failure this caller's listener is taken back out and the player released, so the
            // next play starts from a fresh MediaPlayer.
            mCompletionListeners.remove(completionListener);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public void stop() {
        try {
            // Does nothing unless sound is currently playing; a player that is not playing keeps
            // its queued listeners.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mCompletionListeners.clear();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    public interface CompletionListener {
        void onCompletion();
    }
}
