/*
 * Holds one day's sunrise and sunset as fractional hours, with the city name and location they
 * were obtained for. DayNightDB persists it, and DayNightFromNet reads it back as a cached result.
 */
package com.didi.nav.sdk.common.daynight;

import com.didi.map.outer.model.LatLng;

public class DayInfo {
    public String day;// yyyy-MM-dd
    public double sunRise;
    public double sunSet;
    public String cityName;
    public LatLng location;
    public DayInfo(String day, double rise, double sset, String cityName, LatLng location) {
        this.day = day;
        this.sunRise = rise;
        this.sunSet = sset;
        this.cityName = cityName;
        this.location = location;
    }

    @Override
    public String toString() {
        return "DayInfo{" +
                "day='" + day + '\'' +
                ", sunRise=" + sunRise +
                ", sunSet=" + sunSet +
                ", cityName='" + cityName + '\'' +
                ", location=" + location +
                '}';
    }
}
