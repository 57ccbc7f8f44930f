package com.didi.sdk.map.common.base.model;

/**
 * The city of the last place the pin resolved to, kept by the location stores so that a page can
 * tell when the pin has moved into another city.
 */
public class CommonCityModel {

    private final String cityName;

    private final int cityId;

    public CommonCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
