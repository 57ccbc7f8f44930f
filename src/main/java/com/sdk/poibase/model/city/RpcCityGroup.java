package com.sdk.poibase.model.city;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled group of the city list (an initial letter, or the hot cities) and its cities.
 */
public class RpcCityGroup implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("cities")
    public ArrayList<RpcCity> cities;

    public String getGroupName(Context context) {
        return name == null ? "" : name;
    }

    /**
     * The group with only the cities that serve productId (all of them when showAll), leaving
     * out the gathered entries unless gather is set.
     */
    public RpcCityGroup filter(Context context, int productId, boolean showAll, boolean gather) {
        RpcCityGroup result = new RpcCityGroup();
        result.name = name;
        result.cities = new ArrayList<>();
        if (cities == null) {
            return result;
        }
        for (RpcCity city : cities) {
            if (city == null || (city.isGather() && !gather)) {
                continue;
            }
            if (showAll || city.servesProduct(productId)) {
                result.cities.add(city);
            }
        }
        return result;
    }
}
