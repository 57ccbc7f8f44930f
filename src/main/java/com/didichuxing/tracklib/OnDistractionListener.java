/*
 * Callback receiving a detected distraction risk with its time span, position and peak speed.
 */
package com.didichuxing.tracklib;

public interface OnDistractionListener {
    void onDistractionFound(RiskBehavior risk, long st, long el, double lat, double lng, float maxSpeed);
}
