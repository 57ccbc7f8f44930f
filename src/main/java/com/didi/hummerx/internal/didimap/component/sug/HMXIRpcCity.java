package com.didi.hummerx.internal.didimap.component.sug;

import com.sdk.address.city.CityResult;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * Serializable city model handed to JS when the city picker returns, built from the picked RpcCity.
 */
public class HMXIRpcCity implements Serializable {

    protected int cityId;
    protected String cityName;
    protected double lat;
    protected double lng;
    protected String coordinateType;
    protected int countryId;
    protected String countryName;
    protected boolean isForeign;
    protected boolean isGather;

    /**
     * Always returns an instance. If the result or its city is null, the fields keep their defaults.
     */
    public static HMXIRpcCity parse(CityResult cityResult) {
        HMXIRpcCity city = new HMXIRpcCity();
        RpcCity rpcCity = cityResult != null ? cityResult.city : null;
        if (rpcCity != null) {
            city.cityId = rpcCity.cityId;
            city.cityName = rpcCity.name;
            city.lat = rpcCity.lat;
            city.lng = rpcCity.lng;
            city.coordinateType = rpcCity.coordinate_type;
            city.countryId = rpcCity.countryId;
            city.countryName = rpcCity.country_name;
            city.isForeign = rpcCity.isForeignCity();
            city.isGather = rpcCity.isGather();
        }
        return city;
    }
}
