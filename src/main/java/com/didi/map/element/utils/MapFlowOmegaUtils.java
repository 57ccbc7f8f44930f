/*
 * Turns map card and station-picker UI events into analytics events sent through Omega.trackEvent,
 * one static method per event name. Each call builds a fresh HashMap, so the class keeps no shared
 * state and needs no call order. The gray-point, double-roller and card-flow methods fill their
 * map inline. The data-list and welcome-page methods hand off to two private helpers that differ
 * only in whether card_style is added. Optional sources are null-checked before their fields are
 * read, and a missing source just leaves its keys out of the map.
 */
package com.didi.map.element.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.station.model.MapStationTrackEntity;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;

public class MapFlowOmegaUtils {
    /**
     * Records a click on a gray pickup point. click_type is always "2", and pickup_point_id is
     * added only when both the POI and its base_info are non-null, so a null POI still sends the
     * event with click_type alone.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_ck(RpcPoi rpcPoi) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            paramsMap.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        paramsMap.put("click_type", "2");
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_ck", paramsMap);
    }

    /**
     * Show counterpart of the gray-point click, with the same pickup_point_id rule but no
     * click_type key, so a null POI sends an empty map.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_sw(RpcPoi rpcPoi) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            paramsMap.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_sw", paramsMap);
    }

    /**
     * Shared body for the back, exit and show events of the data-list card. When the track entity
     * is null, the three id keys are skipped but time_mark and card_style are still sent. The
     * confirm event builds this same map inline because it also needs is_change.
     */
    private static void sendOmegaForDataListPage(String eventName, MapStationTrackEntity dataListPageTrackInfo, int cardStyle) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (dataListPageTrackInfo != null) {
            paramsMap.put("search_id", dataListPageTrackInfo.search_id);
            paramsMap.put("city_id", dataListPageTrackInfo.city_Id);
            paramsMap.put("poi_id", dataListPageTrackInfo.poi_id);
        }
        // time_mark is the wall-clock time in milliseconds at the moment of sending, autoboxed to
        // a Long.
        paramsMap.put("time_mark", System.currentTimeMillis());
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent(eventName, paramsMap);
    }

    /**
     * Builds the same map as the data-list helper minus card_style and is used by the three
     * welcome-card events.
     */
    private static void sendOmegaForWelcomePage(String eventName, MapStationTrackEntity welcomePageTrackInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (welcomePageTrackInfo != null) {
            paramsMap.put("search_id", welcomePageTrackInfo.search_id);
            paramsMap.put("city_id", welcomePageTrackInfo.city_Id);
            paramsMap.put("poi_id", welcomePageTrackInfo.poi_id);
        }
        paramsMap.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(eventName, paramsMap);
    }

    /**
     * The four card-flow events (confirm, passive close, exit, show) build identical maps and
     * differ only in event name. search_id is written whenever a departure address exists, even if
     * its base info is invalid, while poi_id also needs isBaseInfoValid() to be true. The user
     * position comes from the last known location and is skipped when the context or the returned
     * location is null. content and card_style are always written, so a null param still sends
     * those two keys.
     */
    public static void trackMapFlowCardConfirm(String cardId, int cardStyle, MapFlowSceneParam param) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (param != null) {
            if (param.sceneInfo != null && param.sceneInfo.getDepartureAddress() != null) {
                paramsMap.put("search_id", param.sceneInfo.getDepartureAddress().searchId);
                if (param.sceneInfo.getDepartureAddress().isBaseInfoValid()) {
                    paramsMap.put("poi_id", param.sceneInfo.getDepartureAddress().base_info.poi_id);
                }
            }
            if (param.context != null) {
                LatLng latlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (latlng != null) {
                    paramsMap.put("user_lat", Double.valueOf(latlng.latitude));
                    paramsMap.put("user_lng", Double.valueOf(latlng.longitude));
                }
            }
        }
        // A null cardId is stored as a null value, since HashMap accepts null values.
        paramsMap.put("content", cardId);
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent("map_communicate_card_confirm_ck", paramsMap);
    }

    /**
     * Builds the same map as trackMapFlowCardConfirm, reported under the passive-close event name.
     */
    public static void trackMapFlowCardForcePassiveClose(String cardId, int cardStyle, MapFlowSceneParam param) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (param != null) {
            if (param.sceneInfo != null && param.sceneInfo.getDepartureAddress() != null) {
                paramsMap.put("search_id", param.sceneInfo.getDepartureAddress().searchId);
                if (param.sceneInfo.getDepartureAddress().isBaseInfoValid()) {
                    paramsMap.put("poi_id", param.sceneInfo.getDepartureAddress().base_info.poi_id);
                }
            }
            if (param.context != null) {
                LatLng latlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (latlng != null) {
                    paramsMap.put("user_lat", Double.valueOf(latlng.latitude));
                    paramsMap.put("user_lng", Double.valueOf(latlng.longitude));
                }
            }
        }
        paramsMap.put("content", cardId);
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent("map_communicate_card_passive_close", paramsMap);
    }

    /**
     * Builds the same map as the confirm event, sent as the exit event.
     */
    public static void trackMapFlowCardLeave(String cardId, int cardStyle, MapFlowSceneParam param) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (param != null) {
            if (param.sceneInfo != null && param.sceneInfo.getDepartureAddress() != null) {
                paramsMap.put("search_id", param.sceneInfo.getDepartureAddress().searchId);
                if (param.sceneInfo.getDepartureAddress().isBaseInfoValid()) {
                    paramsMap.put("poi_id", param.sceneInfo.getDepartureAddress().base_info.poi_id);
                }
            }
            if (param.context != null) {
                LatLng latlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (latlng != null) {
                    paramsMap.put("user_lat", Double.valueOf(latlng.latitude));
                    paramsMap.put("user_lng", Double.valueOf(latlng.longitude));
                }
            }
        }
        paramsMap.put("content", cardId);
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent("map_communicate_card_exit_ck", paramsMap);
    }

    /**
     * Builds the same map as the confirm event, sent as the show event.
     */
    public static void trackMapFlowCardShow(String cardId, int cardStyle, MapFlowSceneParam param) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (param != null) {
            if (param.sceneInfo != null && param.sceneInfo.getDepartureAddress() != null) {
                paramsMap.put("search_id", param.sceneInfo.getDepartureAddress().searchId);
                if (param.sceneInfo.getDepartureAddress().isBaseInfoValid()) {
                    paramsMap.put("poi_id", param.sceneInfo.getDepartureAddress().base_info.poi_id);
                }
            }
            if (param.context != null) {
                LatLng latlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (latlng != null) {
                    paramsMap.put("user_lat", Double.valueOf(latlng.latitude));
                    paramsMap.put("user_lng", Double.valueOf(latlng.longitude));
                }
            }
        }
        paramsMap.put("content", cardId);
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent("map_communicate_card_sw", paramsMap);
    }

    /**
     * The double-roller events map origin to entrance_page_id and trace_id to page_id with no null
     * checks, so null arguments become null values in the map. The cancel, confirm, show and
     * not-in-this-area methods differ only in event name.
     */
    public static void trackMapStationCancelClick(String origin, String trace_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entrance_page_id", origin);
        paramsMap.put("page_id", trace_id);
        Omega.trackEvent("map_didisix_doubleroller_cancel_ck", paramsMap);
    }

    public static void trackMapStationConfirmClick(String origin, String trace_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entrance_page_id", origin);
        paramsMap.put("page_id", trace_id);
        Omega.trackEvent("map_didisix_doubleroller_confirm_ck", paramsMap);
    }

    /**
     * Back click on the data-list card; the map layout comes from sendOmegaForDataListPage.
     */
    public static void trackMapStationDataListPageBack(MapStationTrackEntity dataListPageTrackInfo, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_back_ck", dataListPageTrackInfo, cardStyle);
    }

    /**
     * Inline copy of the data-list map plus is_change, which is "1" when pickupSwitch is true and
     * "0" otherwise. For example, pickupSwitch=true and cardStyle=2 send is_change="1",
     * card_style=2, time_mark and any ids present.
     */
    public static void trackMapStationDataListPageConfirm(MapStationTrackEntity dataListPageTrackInfo, boolean pickupSwitch, int cardStyle) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (dataListPageTrackInfo != null) {
            paramsMap.put("search_id", dataListPageTrackInfo.search_id);
            paramsMap.put("city_id", dataListPageTrackInfo.city_Id);
            paramsMap.put("poi_id", dataListPageTrackInfo.poi_id);
        }
        paramsMap.put("is_change", pickupSwitch ? "1" : "0");
        paramsMap.put("time_mark", System.currentTimeMillis());
        paramsMap.put("card_style", Integer.valueOf(cardStyle));
        Omega.trackEvent("map_function_card_confirm_ck", paramsMap);
    }

    public static void trackMapStationDataListPageLeave(MapStationTrackEntity dataListPageTrackInfo, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_exit_ck", dataListPageTrackInfo, cardStyle);
    }

    public static void trackMapStationDataListPageShow(MapStationTrackEntity dataListPageTrackInfo, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_sw", dataListPageTrackInfo, cardStyle);
    }

    public static void trackMapStationDoubleRollerShow(String origin, String trace_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entrance_page_id", origin);
        paramsMap.put("page_id", trace_id);
        Omega.trackEvent("map_didisix_double_roller_sw", paramsMap);
    }

    public static void trackMapStationNotInThisAreaClick(String origin, String trace_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entrance_page_id", origin);
        paramsMap.put("page_id", trace_id);
        Omega.trackEvent("map_didisix_doubleroller_notinthisarea_ck", paramsMap);
    }

    /**
     * Welcome-card events carry search_id, city_id, poi_id and time_mark but never card_style.
     */
    public static void trackMapStationWelcomePageConfirm(MapStationTrackEntity welcomePageTrackInfo) {
        sendOmegaForWelcomePage("map_welcome_card_confirm_ck", welcomePageTrackInfo);
    }

    public static void trackMapStationWelcomePageLeave(MapStationTrackEntity welcomePageTrackInfo) {
        sendOmegaForWelcomePage("map_welcome_card_exit_ck", welcomePageTrackInfo);
    }

    public static void trackMapStationWelcomePageShow(MapStationTrackEntity welcomePageTrackInfo) {
        sendOmegaForWelcomePage("map_welcome_card_sw", welcomePageTrackInfo);
    }
}
