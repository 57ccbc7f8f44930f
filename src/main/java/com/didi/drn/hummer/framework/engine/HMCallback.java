package com.didi.drn.hummer.framework.engine;

/**
 * A callback that a native service hands back to a turbo module; the module forwards its
 * arguments to the JS callback.
 */
public interface HMCallback {
    Object call(Object... args);
}
