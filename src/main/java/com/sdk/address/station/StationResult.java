/*
 * Serializable holder for the airport chosen in the station picker, placed in the result Intent
 * under EXTRA_STATION_RESULT.
 */
package com.sdk.address.station;

import com.sdk.poibase.model.station.Airport;

import java.io.Serializable;

public class StationResult implements Serializable {

    public static final String EXTRA_STATION_RESULT = "ExtraStationResult";

    public Airport airport;

    @Override
    public String toString() {
        return "StationResult{" +
                "airport=" + airport +
                '}';
    }
}
