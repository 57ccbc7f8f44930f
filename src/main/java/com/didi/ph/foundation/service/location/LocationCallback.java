/*
 * Receives either a location update or an error code and message.
 */
package com.didi.ph.foundation.service.location;

import android.location.Location;

public interface LocationCallback {

    void onError(int code, String msg);

    void onLocationChanged(Location location);
}
