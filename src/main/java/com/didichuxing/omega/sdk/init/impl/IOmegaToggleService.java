package com.didichuxing.omega.sdk.init.impl;

import com.didichuxing.toggle.ToggleStateChangeListener;

/** The remote switches Omega's modules read: whether one is on, its parameters, and word of a change. */
public interface IOmegaToggleService {
    void addToggleStateChangeListener(ToggleStateChangeListener listener);

    boolean allow(String tag);

    <T> T getParams(String toggleKey, String paramsKey, T defaultValue);

    void removeToggleStateChangeListener(ToggleStateChangeListener listener);
}
