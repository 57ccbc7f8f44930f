package com.didi.map.sdk.assistant;

/** Hears when a hint sound (the assistant's wake-up chime or prompt) has finished playing. */
public interface IHintSoundPlayDone {
    void playDone();
}
