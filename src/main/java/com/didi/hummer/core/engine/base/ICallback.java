package com.didi.hummer.core.engine.base;

/**
 * A function that script or native code calls with any arguments and that may return a value.
 */
public interface ICallback {
    Object call(Object... params);
}
