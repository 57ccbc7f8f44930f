/*
 * Sends analytics events for the city picker. Each helper builds a parameter map and passes it to
 * trackEvent; the query and list events always tag the map with type_od "other".
 */
package com.sdk.address.city.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;
import java.util.Map;

public class CityTrack {


    public static void trackEvent(String eventId, Map<String, Object> map) {
        Omega.trackEvent(eventId, map);
    }

    /**
     * Only source values 1 and 2 send an event, each with its own id; any other value sends
     * nothing.
     */
    public static void trackPopupSource(int source) {
        if (1 == source) {
            Omega.trackEvent("map_sug_frompopup_city");
        }
        if (2 == source) {
            Omega.trackEvent("map_sug_topopup_city");
        }
    }

    public static void trackCityQuery(String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", "other");
        params.put("query", query);
        trackEvent("tone_p_x_adrs_cityqryinput_ck", params);
    }

    /**
     * The city name is added as content only when a city is given. An empty or null query picks
     * the first event id, and any other query picks the second.
     */
    public static void trackCityList(RpcCity city, String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", "other");

        if (city != null) {
            params.put("content", city.name);
        }

        if (TextUtils.isEmpty(query)) {
            trackEvent("tone_p_x_adrs_cityreclst_ck", params);
        } else {
            trackEvent("tone_p_x_adrs_citysuglst_ck", params);
        }
    }
}
