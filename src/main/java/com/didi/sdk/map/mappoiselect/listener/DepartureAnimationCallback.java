/*
 * A one-method callback that passes a boolean status to animationtEnd.
 */
package com.didi.sdk.map.mappoiselect.listener;

public interface DepartureAnimationCallback {
    void animationtEnd(boolean status);
}
