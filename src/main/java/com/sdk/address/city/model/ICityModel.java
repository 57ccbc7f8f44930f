/*
 * Data source contract for the city picker: a remote fetch by version, plus reading and writing a
 * local cache.
 */
package com.sdk.address.city.model;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

public interface ICityModel {

    void requestCityList(int version, ResultCallback<RpcCities> callback);

    RpcCities getCachedCities();

    void saveCachedCities(RpcCities cities);
}
