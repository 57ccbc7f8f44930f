package com.didichuxing.tracklib;

/**
 * A location fix as the safe-driving tracker reads it: the host app hands its fixes in through
 * this type, and the tracker's own fixes have it too.
 */
public interface ILocation {
    double getAccuracy();

    float getBearing();

    double getLatitude();

    double getLongitude();

    String getProvider();

    float getSpeed();

    long getTimeStamp();
}
