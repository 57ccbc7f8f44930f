/*
 * Wraps a city list response whose groups each hold cities, and turns it into one flat list.
 * flattenCities walks every non-null group and city, stamps each city with its group's name for
 * the given Context and calls init, so the returned cities are the same objects held in the
 * groups. filterCities first replaces each group with its filtered form in a temporary instance,
 * then flattens that.
 */
package com.sdk.poibase.model.city;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

public class RpcCities extends HttpResultBase {

    @SerializedName("version")
    public int version;

    @SerializedName("groups")
    public ArrayList<RpcCityGroup> groups;

    /**
     * Returns null when there are no groups or no Context, but an empty list when groups exist yet
     * hold no usable cities. For groups [A with 2 cities, null, B empty] the result is A's 2
     * cities, each with group set to A's name. Calling it twice runs init again on the same city
     * objects.
     */
    public ArrayList<RpcCity> flattenCities(Context context) {
        if (groups == null || groups.isEmpty() || context == null) {
            return null;
        }

        ArrayList<RpcCity> allCities = new ArrayList<RpcCity>();

        for (RpcCityGroup group : groups) {
            if (group == null) {
                continue;
            }

            if (group.cities == null || group.cities.isEmpty()) {
                continue;
            }

            for (RpcCity city : group.cities) {
                if (city == null) {
                    continue;
                }

                city.group = group.getGroupName(context);
                city.init();

                allCities.add(city);
            }
        }

        return allCities;
    }

    /**
     * Does not check context itself; a null context reaches flattenCities, which then returns
     * null.
     */
    public ArrayList<RpcCity> filterCities(Context context, int countryId, boolean overseasHot,
            boolean oversea) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        RpcCities filtered = new RpcCities();

        filtered.groups = new ArrayList<RpcCityGroup>();

        for (RpcCityGroup group : groups) {
            if (group == null) {
                continue;
            }
            // group.filter's result is added even if null, which is harmless because flattenCities
            // skips null groups.
            filtered.groups.add(group.filter(context, countryId, overseasHot, oversea));
        }

        return filtered.flattenCities(context);
    }

    @Override
    public String toString() {
        return "{" +
                "errno=" + errno +
                ", version=" + version +
                ", groups=" + groups +
                '}';
    }

}
