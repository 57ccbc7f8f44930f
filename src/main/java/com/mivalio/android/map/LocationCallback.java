package com.mivalio.android.map;

import com.mivalio.android.map.model.Location;

/** Hears each location fix that the location hub accepts. */
public interface LocationCallback {

    void onLocationUpdated(Location location);
}
