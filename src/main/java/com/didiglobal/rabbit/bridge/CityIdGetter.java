/*
 * Supplies an integer id; DEFAULT yields -1 through defaultCityId.
 */
package com.didiglobal.rabbit.bridge;

public interface CityIdGetter {

    CityIdGetter DEFAULT = CityIdGetter::defaultCityId;

    int getId();

    static int defaultCityId(){
        return -1;
    }

}
