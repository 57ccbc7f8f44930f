package com.didichuxing.toggle;

/** Told that the toggles have changed. */
public interface ToggleStateChangeListener {
    void onStateChanged();
}
