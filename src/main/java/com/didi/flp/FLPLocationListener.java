package com.didi.flp;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.common.DLocation;

/**
 * listener
 */
public interface FLPLocationListener {

    /**
     * the gcj-02 location
     *
     * @param location the current location
     */
    default void onLocationChanged(Location location) {

    }

    /**
     * the gcj-02 location
     *
     * @param location the current location
     */
    default void onDLocationChanged(DLocation location) {

    }

    /**
     * Abstract, unlike the two location callbacks, so every implementation must handle it.
     */
    void onError(int code);

}
