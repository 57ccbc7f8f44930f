/*
 * Event with one boolean, read through getPlaying, for the playing state.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class PlayOrderEvent {
    public boolean playing;

    public PlayOrderEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean getPlaying() {
        return playing;
    }
}
