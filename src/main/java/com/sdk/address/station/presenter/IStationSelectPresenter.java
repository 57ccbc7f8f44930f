/*
 * Contract for loading airports and converting between picker positions, stored Airport objects
 * and POI ids.
 */
package com.sdk.address.station.presenter;

import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportParam;

public interface IStationSelectPresenter {

    void loadAirports(AirportParam param);

    Airport getAirport(int index);

    int indexOfAirport(String poiId);

}
