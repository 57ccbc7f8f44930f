package com.didi.beatles.im.utils;

/**
 * The soft keyboard as the chat page's input last saw it. The panels that take the keyboard's
 * place (emoji, ...) are as tall as it.
 */
public final class IMEmotionInputDetector {

    /** The keyboard's height in pixels; a common phone keyboard's until one is measured. */
    public static int keyboardHeight = 787;

    private IMEmotionInputDetector() {
    }
}
