/*
 * Result callback for a distance request: either a distance value or a failure.
 */
package com.didi.map.sdk.sharetrack.callback;

public interface CheckDistanceCallback {
    void checkDistance(int distance);

    void onFailure();
}
