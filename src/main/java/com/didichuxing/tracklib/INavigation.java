package com.didichuxing.tracklib;

/**
 * The host's navigation state as the safe-driving tracker reads it: where the car is, its speed,
 * the road's speed limit and the distance to the next camera.
 */
public interface INavigation {
    int getCameraDistance();

    double getLatitude();

    float getLimitSpeed();

    double getLongitude();

    float getSpeed();

    long getTimestamp();
}
