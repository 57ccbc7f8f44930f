package com.didi.map.sdk.assistant.business;

/** Told when a text the voice assistant had spoken has been played to its end. */
public interface NavTtsStatusListener {

    void onPlayComplete();
}
