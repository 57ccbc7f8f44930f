package com.didi.speechsynthesizer.player;

/**
 * What a player reports while it plays a text's audio.
 */
public interface PlayerListener {

    void onStarted(BasePlayer player);

    void onPaused(BasePlayer player);

    void onResumed(BasePlayer player);

    /** A code about the run, such as 4001: it ended before any audio was played. */
    void onProgress(BasePlayer player, int code);

    void onFinished(BasePlayer player);
}
