package com.mivalio.alvilix.driver.ui.support.countdown;

/**
 * Told each second of a count down, with the seconds left; the last call has 0.
 */
public interface CountDownCallback {

    void onTick(int count);
}
