package com.mivalio.alvilix.driver.ui.support.countdown;

/**
 * A view that shows a count down by the second: configured with its idle text (the hint) and its
 * counting text, started with a count, and reset.
 */
public interface CountDownView {

    void configure(String hint, String text);

    void startCountdown(int count);

    void reset();
}
