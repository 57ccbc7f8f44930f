package com.didi.hummer2.bridge;

/**
 * A value crossing the script bridge: a string, number, boolean, object, array or function.
 */
public interface JsiValue {
}
