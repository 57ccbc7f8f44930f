package com.didichuxing.apollo.sdk.observer;

/**
 * Told when the toggles that Apollo holds have changed.
 */
public interface OnToggleStateChangeListener {

    void onStateChanged();
}
