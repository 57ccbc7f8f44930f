package com.didi.alvilix.driver.base.module.track.location;

/**
 * Receives location events forwarded from DDLocationManager with the SDK types already unwrapped.
 */
public interface HMDDTrackLocationListener {
    void onLocationChanged(HMDDTrackLocation hmddTrackLocation);

    /**
     * errCode and errMessage come from the SDK ErrInfo. status is the SDK's first argument.
     */
    void onLocationError(int status, int errCode, String errMessage);

    void onStatusUpdate(String provider, int status, String message);
}
