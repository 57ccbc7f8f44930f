/*
 * Receives why a point speed check stopped, as a type code.
 */
package com.didichuxing.tracklib.checker.location;

public interface LocationPointCallback {
    void onCheckStop(int type);
}
