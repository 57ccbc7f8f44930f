/*
 * Carries a city list result: an update version number, a list of hot cities and a list of all
 * cities, each made of City objects.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

/**
 * 城市列表响应结果
 */
@KeepClassMember
public class CityListResponse {
    public long updateVersion;
    public List<City> hotCityList;
    public List<City> cityList;
}
