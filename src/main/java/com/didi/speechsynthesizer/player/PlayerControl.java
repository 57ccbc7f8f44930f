/*
 * Minimal playback controls that AudioTrackPlayer implements: play, stop and pause.
 */
package com.didi.speechsynthesizer.player;

public interface PlayerControl {

    void play();

    void stop();

    void pause();
}
