/*
 * Declares access to the current city ID and the Android Location, plus separate add and remove
 * pairs for city-change and location-change listeners.
 */
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationService {

    void addCityChangeListener(OnCityChangeListener listener);

    void addLocationChangeListener(OnLocationChangeListener listener);

    void removeLocationChangeListener(OnLocationChangeListener listener);

    void removeCityChangeListener(OnCityChangeListener listener);

    String getCityId();

    Location getLocation();
}
