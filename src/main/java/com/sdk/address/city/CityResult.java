/*
 * Serializable carrier for the city the user picked, returned under the EXTRA_CITY_RESULT key.
 */
package com.sdk.address.city;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * 选择城市之后返回的信息
 */
public class CityResult implements Serializable {
    public static final String EXTRA_CITY_RESULT = "ExtraCityResult";

    public RpcCity city;

    @Override
    public String toString() {
        return "CityResult{" +
                "city=" + city +
                '}';
    }
}
