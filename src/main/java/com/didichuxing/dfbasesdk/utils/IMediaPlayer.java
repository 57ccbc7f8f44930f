/*
 * Keeps one lazily created MediaPlayer that plays sounds from raw resources or from URLs and local
 * paths. Each play call resets the player, sets the new source, prepares asynchronously and starts
 * playback from the prepared callback. currentUrl and rawResId remember the last source, so a
 * request for that same source is skipped until reset or stop clears them. Each play call drops
 * any completion listener, so a listener must be set after calling play.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.RawRes;

import com.didichuxing.dfbasesdk.AppContextHolder;

public class IMediaPlayer {

    /**
     * Shared instance. release sets it to null, so the next getInstance builds a new player.
     */
    public static IMediaPlayer instance;
    public MediaPlayer player;

    public String currentUrl = null;
    public int rawResId = 0;

    public static IMediaPlayer getInstance() {
        if (instance == null) {
            synchronized (IMediaPlayer.class) {
                if (instance == null) {
                    instance = new IMediaPlayer();
                }
            }
        }
        return instance;
    }

    public IMediaPlayer() {
        try {
            // If construction fails, player stays null. Every method then returns early or, in
            // isPlaying, reports false.
            player = new MediaPlayer();
        } catch (Throwable ignored) {

        }
    }

    public void release() {
        // Holds the same class lock that getInstance uses while it creates the instance.
        synchronized (IMediaPlayer.class) {
            if (player != null) {
                try {
                    player.reset();
                    player.release();
                } catch (Throwable ignored) {

                }
                // After release this object has no player, so callers must fetch a fresh one from
                // getInstance.
                player = null;
            }
            instance = null;
        }
    }

    /**
     * Also clears rawResId and currentUrl, so the same source can be played again after reset.
     */
    public void reset() {
        rawResId = 0;
        currentUrl = null;
        if (player != null) {
            try {
                player.reset();
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Stops what is playing and forgets its source, so the same prompt plays again next time.
     */
    public void stop() {
        rawResId = 0;
        currentUrl = null;
        if (player != null) {
            try {
                // Clearing the listener drops the caller's completion callback along with the
                // stopped sound.
                player.setOnCompletionListener(null);
                player.reset();
            } catch (Throwable ignored) {

            }
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            try {
                // isPlaying can throw IllegalStateException in some player states; that case is
                // reported as false.
                return player.isPlaying();
            } catch (Throwable ignored) {

            }
        }
        return false;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        if (player == null) {
            return;
        }
        // Replaces any earlier listener, so only the last one passed is kept.
        player.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 一次性回调：触发后即移除监听
                        if (player != null) {
                            player.setOnCompletionListener(null);
                        }
                        if (completionListener != null) {
                            completionListener.onCompletion(mp);
                        }
                    }
                }
        );
    }

    /**
     * The OneSDK pages' names for setOnCompletionListener, playRawResource and playUrl (a local
     * file path plays the way a URL does).
     */
    public void setPlayCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        setOnCompletionListener(completionListener);
    }

    public void playRaw(@RawRes int rawResId) {
        playRawResource(rawResId);
    }

    public void playFile(String path) {
        playUrl(path);
    }

    public void playRawResource(@RawRes int rawResId) {
        if (player == null) {
            return;
        }
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            return;
        }
        // 0 is never a valid resource id, so it is ignored.
        if (rawResId == 0) {
            return;
        }
        // Replaying the same raw id is skipped even after playback ends; currentUrl is cleared
        // here, so switching back to the last URL plays it again.
        if (this.rawResId == rawResId) {// 复用播放逻辑
            return;
        }
        this.rawResId = rawResId;
        currentUrl = null;
        try {
            // Any completion listener set before this call is dropped here, so callers set theirs
            // after calling play.
            player.setOnCompletionListener(null);
            player.reset();
            AssetFileDescriptor afd = appContext.getResources().openRawResourceFd(rawResId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer no longer needs the descriptor once setDataSource returns, so closing it
            // here does not affect playback.
            afd.close();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // If the player has moved to another state by the time this callback runs,
                        // start can throw IllegalStateException, which is only printed.
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtils.printException(e);
                    }
                }
            });
            // prepareAsync returns at once and playback begins later in onPrepared, so isPlaying
            // is still false right after this call.
            player.prepareAsync();
        } catch (Throwable t) {
            // rawResId was already set before the try, so after a failure the same id is skipped
            // until reset or stop.
            LogUtils.printException(t);
        }
    }

    public void playUrl(String url) {
        if (player == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // TextUtils.equals compares by content and accepts a null currentUrl.
        if (TextUtils.equals(currentUrl, url)) {// 复用播放逻辑
            return;
        }
        currentUrl = url;
        rawResId = 0;
        try {
            player.setOnCompletionListener(null);
            player.reset();
            // The String form of setDataSource accepts both network URLs and local file paths.
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtils.printException(e);
                    }
                }
            });
            player.prepareAsync();
        } catch (Throwable t) {
            // As with raw resources, currentUrl stays set after a failure, so retrying the same
            // url needs reset or stop first.
            LogUtils.printException(t);
        }
    }

}
