/*
 * Builds maps of event fields and sends them through Omega.trackEvent. Each public report method
 * starts from a fresh HashMap. When a MapElementDrawInputConfig is present, it copies the park
 * line poi_id, the user's last known location and order or map-kind fields from it, then passes
 * the map to logTrack. The scene code comes from getEntranceId, which turns a
 * MapElementDrawEntranceType string into a small integer. A null config is allowed and only skips
 * the fields derived from it.
 */
package com.didi.map.element.draw.track;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.model.MapElementDrawEntranceType;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class MapElementDrawTrack {

    /**
     * 埋点：六五站点请求
     *
     * @param poiId
     * @param searchId
     * @param config
     */
    public static void trackDrawParkingAreaV6(String poiId, String searchId, MapElementDrawInputConfig config) {
        Map<String, Object> trackMap = new HashMap<>();
        if (config != null) {
            if (config.parkLineParam != null && config.parkLineParam.address != null) {
                trackMap.put("poi_id", config.parkLineParam.address.poi_id);
            }

            if (config.mContext != null) {
                // Location comes from the last cached fix. When there is none, user_lat and
                // user_lng are left out rather than sent empty.
                LatLng latLng = MapElementDrawUtils.getLastLocationLatLng(config.mContext);
                if (latLng != null) {
                    trackMap.put("user_lat", latLng.latitude);
                    trackMap.put("user_lng", latLng.longitude);
                }
            }

            // map_kind is "1" when isV6XMin is set and "2" otherwise.
            trackMap.put("map_kind", String.valueOf(config.isV6XMin ? "1" : "2"));

        }
        //请求的停车点id
        trackMap.put("poi_id", poiId);

        logTrack("map_six_five_vio_link_sw", trackMap);
    }


    /**
     * trackDrawParkingArea
     *
     * @param jugaEntranceId
     * @param searchId
     * @param lineType
     */
    public static void trackDrawParkingArea(String jugaEntranceId, String searchId, MapElementDrawInputConfig config, String lineType) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("search_id", searchId);
        trackMap.put("line_type", lineType);

        // An unrecognised entrance string gives -1, which is still sent under sence.
        int entranceId = getEntranceId(jugaEntranceId);
        trackMap.put("sence", entranceId);
        if (config != null) {

            trackMap.put("order_id", config.orderId);

            if (config.parkLineParam != null && config.parkLineParam.address != null) {
                trackMap.put("poi_id", config.parkLineParam.address.poi_id);
            }

            if (config.mContext != null) {
                LatLng latLng = MapElementDrawUtils.getLastLocationLatLng(config.mContext);
                if (latLng != null) {
                    trackMap.put("user_lat", latLng.latitude);
                    trackMap.put("user_lng", latLng.longitude);
                }
            }
            trackMap.put("order_id", config.orderId);
        }

        logTrack("map_vio_link_sw", trackMap);
    }

    /**
     * Both home page variants give 1, the waiting page 2, the share track page 3, the departure
     * confirm page 4, and anything else -1. The argument must not be null, because a switch on a
     * String calls hashCode on it and throws NullPointerException.
     */
    public static int getEntranceId(String jugaEntranceId) {
        int entranceId = -1;

        switch (jugaEntranceId) {
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_MAIN_PAGE_ENTRANCE_TYPE:
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_MAIN_PAGE_V8_ENTRANCE_TYPE:
                entranceId = 1;
                break;
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_WATTING_PAGE_ENTRANCE_TYPE:
                entranceId = 2;
                break;
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_SHARE_TRACK_PAGE_ENTRANCE_TYPE:
                entranceId = 3;
                break;
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_DEPARTURE_CONFIRM_PAGE:
                entranceId = 4;
                break;
            default:
                entranceId = -1;
                break;
        }

        return entranceId;
    }

    /**
     * Every report from this class leaves through here, with the event key passed to Omega
     * unchanged.
     */
    private static void logTrack(String key, Map<String, Object> map) {
        Omega.trackEvent(key, map);
    }
}
