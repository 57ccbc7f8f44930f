/*
 * Callback that receives each location update together with a Context that may be null.
 */
package com.didichuxing.tracklib.model;

import android.content.Context;

public interface OnLocationUpdateListener {
    void onLocationUpdate(Context context, Location location);
}
