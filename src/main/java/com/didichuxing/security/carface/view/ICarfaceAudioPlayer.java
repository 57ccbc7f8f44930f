/*
 * Plays spoken audio for given text; implementations decide how.
 */
package com.didichuxing.security.carface.view;

public interface ICarfaceAudioPlayer {
    void playAudio(String audioText);
}
