/*
 * Contract for an asynchronous airport-list request whose result or failure reaches a callback
 * typed by the caller.
 */
package com.sdk.address.station.model;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.station.AirportParam;

public interface IStationSelectModel {

    <T> void requestAirports(AirportParam param, ResultCallback<T> callback);

}
