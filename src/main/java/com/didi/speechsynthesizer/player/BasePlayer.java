package com.didi.speechsynthesizer.player;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.AudioDataSource;

/**
 * State shared by the players, and their controls under two sets of names: a player overrides
 * play/stop/pause or start11/stopPlayback/setPaused, and each set calls the other.
 */
public abstract class BasePlayer implements PlayerControl {

    public AudioDataSource source;

    public AudioConfig config;

    public PlayerListener listener;

    public volatile boolean running;

    public volatile boolean paused;

    public volatile boolean stopped;

    public volatile boolean released;

    /** onStarted has been reported for the current run. */
    public volatile boolean startNotified;

    @Override
    public void play() {
        start11();
    }

    @Override
    public void stop() {
        stopPlayback(false, true);
    }

    @Override
    public void pause() {
        setPaused(true);
    }

    /** Starts, or resumes after a pause. */
    public void start11() {
        play();
    }

    /**
     * @param withError the run ends on an error
     * @param hasNotified the end is a normal one, to be reported
     */
    public void stopPlayback(boolean withError, boolean hasNotified) {
        stop();
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pause();
        } else {
            play();
        }
    }
}
