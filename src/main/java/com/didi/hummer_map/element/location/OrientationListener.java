/*
 * Callback for orientation changes, carrying an azimuth and two further values.
 */
package com.didi.hummer_map.element.location;

public interface OrientationListener {
    void onOrientationChanged(float azimuth, float x, float y);
}
