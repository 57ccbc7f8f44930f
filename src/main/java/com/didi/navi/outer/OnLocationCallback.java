/*
 * Receives location updates, each with a code and a message, and status changes reported by a
 * named source.
 */
package com.didi.navi.outer;

import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

public interface OnLocationCallback {
    void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int code, String message);

    void onStatusUpdate(String source, int status, String message);
}
