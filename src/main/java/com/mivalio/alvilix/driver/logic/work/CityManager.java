package com.mivalio.alvilix.driver.logic.work;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The cities where the signed-in driver may take orders. */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    private final Set<Integer> allowedCities = new HashSet<>();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAllowedCities(Collection<Integer> cityIds) {
        allowedCities.clear();
        if (cityIds != null) {
            allowedCities.addAll(cityIds);
        }
    }

    public synchronized boolean isAllowed(int cityId) {
        return allowedCities.contains(cityId);
    }
}
