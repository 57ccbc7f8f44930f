/*
 * Builds analytics events for the destination-confirm page and the drop-off-confirm page, and
 * sends them through Omega.trackEvent. Most public methods return early when the PoiSelectParam is
 * null. Otherwise they fill a fresh HashMap with values from that param (entrance page id, caller
 * id, uid from getUserInfoCallback) and from the optional poi or city argument, add a fixed
 * page_id and event key, and pass the map to trackEventWithAttrs. That method forwards the map and
 * writes a debug log line. The methods share no state, so callers may invoke them in any order.
 */
package com.sdk.address.address.confirm.search;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static methods, plus a constant log tag, so nothing needs to be created or set up before a
 * track method is called.
 */
public class DestinationConfirmTrack {

    /**
     * Tag that trackEventWithAttrs uses for its debug log lines.
     */
    public static final String TAG = "DestinationConfirmTrack";


    /**
     * Reports a tap on the home shortcut with display_name fixed to "home". The address, poi id
     * and coordinates are added only when rpcCommonPoi is non-null, so a tap with no saved home
     * still sends the event, just without those four keys.
     */
    public static void trackHomeAddressClick(PoiSelectParam poiSelectParam, RpcCommonPoi rpcCommonPoi) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);

        params.put("display_name", "home");
        if (rpcCommonPoi != null) {
            params.put("display_address", rpcCommonPoi.address);
            params.put("poi_id", rpcCommonPoi.poi_id);
            params.put("poi_lng", rpcCommonPoi.longitude);
            params.put("poi_lat", rpcCommonPoi.latitude);
        }

        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_tohmaddr_ck", params);
    }


    /**
     * Same shape as the home-shortcut event, but display_name is "company" and the event key is
     * different.
     */
    public static void trackWorkAddressClick(PoiSelectParam poiSelectParam, RpcCommonPoi rpcCommonPoi) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);

        params.put("display_name", "company");
        if (rpcCommonPoi != null) {
            params.put("display_address", rpcCommonPoi.address);
            params.put("poi_id", rpcCommonPoi.poi_id);
            params.put("poi_lng", rpcCommonPoi.longitude);
            params.put("poi_lat", rpcCommonPoi.latitude);
        }
        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_towkaddr_ck", params);
    }


    /**
     * Reports a tap on the city query. A null or empty city is sent as "", so the query key is
     * present in every event this method sends.
     */
    public static void trackQueryCityClick(PoiSelectParam poiSelectParam, String city) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        params.put("query", TextUtils.isEmpty(city) ? "" : city);
        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_toqrycity_ck", params);
    }


    /**
     * city_id and city_name are sent only when rpcCity is non-null. Otherwise the event carries
     * only the entrance, caller and page ids.
     */
    public static void trackSwitchCityClick(PoiSelectParam poiSelectParam, RpcCity rpcCity) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        if (rpcCity != null) {
            params.put("city_id", rpcCity.cityId);
            params.put("city_name", rpcCity.name);
        }

        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_toswtcity_ck", params);
    }


    /**
     * Reports a pick from the recommendation list. rank and choose_time are sent in every case.
     * The poi fields need rpcPoi to be non-null with isBaseInfoValid() true, and that same check
     * guards the base_info reads further down.
     */
    public static void trackRecommendListClick(PoiSelectParam poiSelectParam, int rank, long timeCost, RpcPoi rpcPoi) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            params.put("display_name", rpcPoi.base_info.displayname);
            params.put("display_address", rpcPoi.base_info.address);
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("poi_lat", rpcPoi.base_info.lat);
            params.put("poi_lng", rpcPoi.base_info.lng);
            params.put("srctag", rpcPoi.base_info.srctag);
        }
        params.put("rank", rank);
        params.put("choose_time", timeCost);
        // searchid is added only when it is non-empty, so an empty id leaves the key out rather
        // than sending "".
        if (rpcPoi != null && !TextUtils.isEmpty(rpcPoi.searchId)) {
            params.put("searchid", rpcPoi.searchId);
        }
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            // Only the first tag's name is sent. For tags [A, B], tag_name is A. An empty tag list
            // sends no tag_name key.
            if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                params.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
            }

            // is_dropoff_confirm sits inside the base-info check, so it needs both valid base info
            // and a non-null extend_info.
            if (rpcPoi.extend_info != null) {
                params.put("is_dropoff_confirm", rpcPoi.extend_info.enableEnterConfirmDropOffPage);
            }
        }
        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_torecomlst_ck", params);
    }


    /**
     * Back tap on the destination page. It carries only the entrance page id and page_id, with no
     * caller_id, which is what separates it from trackDestBackClick.
     */
    public static void trackBackClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("page_id", "indvdestination");
        trackEventWithAttrs("map_destconfirm_back_ck", params);
    }


    /**
     * passenger_id needs a non-null getUserInfoCallback. page_id is added only when addressType is
     * 2, otherwise the event has no page_id.
     */
    public static void trackIconClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        if (poiSelectParam.addressType == 2) {
            params.put("page_id", "indvdestination");
        }
        trackEventWithAttrs("map_didisix_destconfirm_icon_ck", params);
    }

    /**
     * Shown-icon event. It follows the same addressType rule for page_id but sends no
     * passenger_id.
     */
    public static void trackIconShow(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.addressType == 2) {
            params.put("page_id", "indvdestination");
        }
        trackEventWithAttrs("map_didisix_destconfirm_icon_sw", params);
    }

    /**
     * Second back event for the destination page. Unlike trackBackClick it also sends caller_id
     * and uses a different key.
     */
    public static void trackDestBackClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("page_id", "indvdestination");
        params.put("caller_id", poiSelectParam.callerId);

        trackEventWithAttrs("didisix_destconfirm_toback_ck", params);
    }


    /**
     * Reported on the drop-off-confirm page, so page_id is "dropoff_confirm" rather than
     * "indvdestination".
     */
    public static void trackListMapShow(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "dropoff_confirm");
        params.put("caller_id", poiSelectParam.callerId);
        trackEventWithAttrs("map_didisix_dropoff_confirm_list_map_sd", params);
    }


    /**
     * The cleared query is read from the param itself, not passed in by the caller.
     */
    public static void trackDropOffClearClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }

        params.put("page_id", "dropoff_confirm");

        params.put("query", poiSelectParam.query);
        trackEventWithAttrs("map_didisix_dropoff_confirm_toclear_ck", params);
    }

    /**
     * Sends an empty attribute map. The param serves only as the null gate that decides whether
     * the event is sent.
     */
    public static void trackDropOffPageShow(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        trackEventWithAttrs("map_didisix_dropoff_confirm_page_sw", params);
    }


    /**
     * is_drag_on goes through toDragFlag, so a caller's "n" becomes "0" and "y" becomes "1".
     */
    public static void trackDragTextShow(PoiSelectParam poiSelectParam, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        params.put("page_id", "indvdestination");
        params.put("is_drag_on", toDragFlag(isDragOn));
        trackEventWithAttrs("map_didisix_dropoff_confirm_dragtext_sw", params);
    }


    /**
     * Same attributes as trackDragTextShow, under the drag-tips click key.
     */
    public static void trackDragTipsClick(PoiSelectParam poiSelectParam, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        params.put("page_id", "indvdestination");
        params.put("is_drag_on", toDragFlag(isDragOn));
        trackEventWithAttrs("map_didisix_dropoff_confirm_dragtips_ck", params);
    }


    /**
     * Same attributes as trackDragTextShow, under the drag-button click key.
     */
    public static void trackDragButtonClick(PoiSelectParam poiSelectParam, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        params.put("page_id", "indvdestination");
        params.put("is_drag_on", toDragFlag(isDragOn));
        trackEventWithAttrs("map_didisix_dropoff_confirm_dragbtn_ck", params);
    }

    /**
     * Drop-off confirm button tap. poi_display_name is the caller's button text, while the keys
     * ending in _confirm, lat and lng come from rpcPoi and need valid base info.
     */
    public static void trackDropOffButtonClick(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, String buttonText, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("page_id", "dropoff_confirm");
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }

        params.put("poi_display_name", buttonText);
        if (rpcPoi != null) {
            if (rpcPoi.isBaseInfoValid()) {
                params.put("poiid_confirm", rpcPoi.base_info.poi_id);
                params.put("poi_display_name_confirm", rpcPoi.base_info.displayname);
                params.put("lat", rpcPoi.base_info.lat);
                params.put("lng", rpcPoi.base_info.lng);
            }

            if (rpcPoi.extend_info != null) {
                if (rpcPoi.extend_info.dropOffCardInfo != null) {
                    // A missing top or bottom card section is sent as a single space instead of
                    // dropping the key. When dropOffCardInfo itself is null, neither card key is
                    // sent.
                    if (rpcPoi.extend_info.dropOffCardInfo.cardTop != null) {
                        params.put("card_top_text", rpcPoi.extend_info.dropOffCardInfo.cardTop.content);
                    } else {
                        params.put("card_top_text", " ");
                    }
                    if (rpcPoi.extend_info.dropOffCardInfo.cardBottom != null) {
                        params.put("card_bottom_text", rpcPoi.extend_info.dropOffCardInfo.cardBottom.content);
                    } else {
                        params.put("card_bottom_text", " ");
                    }
                }
            }
        }
        params.put("is_drag_on", isDragOn);

        // Calls Omega.trackEvent directly instead of trackEventWithAttrs, so this event writes no
        // debug log line.
        Omega.trackEvent("map_didisix_dropoff_confirm_button_ck", params);
    }


    /**
     * City switch on the drop-off page. fill_city_name is sent only for a non-null rpcCity, and
     * is_drag_on is normalised by toDragFlag.
     */
    public static void trackDropOffSwitchCity(PoiSelectParam poiSelectParam, RpcCity rpcCity, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }

        params.put("page_id", "dropoff_confirm");
        if (rpcCity != null) {
            params.put("fill_city_name", rpcCity.name);
        }
        params.put("is_drag_on", toDragFlag(isDragOn));
        trackEventWithAttrs("map_didisix_dropoff_confirm_toswtcity_ck", params);
    }


    /**
     * Back button on the drop-off page. It sends the passenger id and page id only, without
     * is_drag_on.
     */
    public static void trackDropOffBackButton(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        params.put("page_id", "dropoff_confirm");
        trackEventWithAttrs("map_didisix_dropoff_confirm_toback_ck", params);
    }


    /**
     * Drop-off back event that also records the normalised drag flag, under a key separate from
     * trackDropOffBackButton.
     */
    public static void trackDropOffBack(PoiSelectParam poiSelectParam, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        params.put("page_id", "dropoff_confirm");
        params.put("is_drag_on", toDragFlag(isDragOn));

        trackEventWithAttrs("map_didisix_dropoff_confirm_back_ck", params);
    }


    /**
     * query and searchid are put as given, with no empty-string substitution, so null values go
     * into the map unchanged.
     */
    public static void trackQueryInputClick(PoiSelectParam poiSelectParam, String query, String searchId) {

        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        params.put("page_id", "indvdestination");
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("query", query);
        params.put("searchid", searchId);
        params.put("caller_id", poiSelectParam.callerId);
        trackEventWithAttrs("didisix_destconfirm_toqryinput_ck", params);
    }

    /**
     * Recommend-input tap on the drop-off page, with the passenger id when available and the
     * normalised drag flag.
     */
    public static void trackRecommendInputClick(PoiSelectParam poiSelectParam, String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        if (poiSelectParam.getUserInfoCallback != null) {
            params.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        params.put("page_id", "dropoff_confirm");
        params.put("is_drag_on", toDragFlag(isDragOn));

        trackEventWithAttrs("map_didisix_dropoff_confirm_torecominput_ck", params);
    }


    /**
     * cityName is sent unchanged as display_name. Only query gets the null-or-empty to ""
     * substitution.
     */
    public static void trackCityListClick(PoiSelectParam poiSelectParam, String cityName, String query) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        params.put("display_name", cityName);
        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_tolistcity_ck", params);
    }

    /**
     * Sends the entrance page id, caller id and page id of the destination page.
     */
    public static void trackClearClick(PoiSelectParam poiSelectParam, String query) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);

        params.put("page_id", "indvdestination");
        trackEventWithAttrs("didisix_destconfirm_toclear_ck", params);
    }


    /**
     * Reports a pick from the suggestion list. srctag is fixed to "autocomplete" rather than read
     * from the poi. rank and rank_sub give the row and sub-row.
     */
    public static void trackSuggestionClick(PoiSelectParam poiSelectParam, int rank, int rank_sub, long chooseTime, String query, RpcPoi rpcPoi) {
        if (poiSelectParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", poiSelectParam.entrancePageId);
        params.put("caller_id", poiSelectParam.callerId);
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            params.put("display_name", rpcPoi.base_info.displayname);
            params.put("display_address", rpcPoi.base_info.address);
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("poi_lat", rpcPoi.base_info.lat);
            params.put("poi_lng", rpcPoi.base_info.lng);
            // Here searchid depends on valid base info and is put even when empty, unlike in
            // trackRecommendListClick.
            params.put("searchid", rpcPoi.searchId);
        }

        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        params.put("rank", rank);
        params.put("rank_sub", rank_sub);
        params.put("srctag", "autocomplete");
        params.put("choose_time", chooseTime);

        // Same first-tag and extend_info rules as trackRecommendListClick.
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                params.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
            }

            if (rpcPoi.extend_info != null) {
                params.put("is_dropoff_confirm", rpcPoi.extend_info.enableEnterConfirmDropOffPage);
            }
        }

        params.put("page_id", "indvdestination");

        trackEventWithAttrs("didisix_destconfirm_tosuglst_ck", params);
    }

    /**
     * Bottom pick-destination tap. content is passed through as given, and page_id follows the
     * addressType == 2 rule.
     */
    public static void trackPickDestClick(PoiSelectParam param, String content) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (param.getUserInfoCallback != null) {
            params.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
        }
        params.put("content", content);
        trackEventWithAttrs("map_didisix_dropoff_confirm_bottom_pickdest_ck", params);
    }

    /**
     * Show counterpart of trackPickDestClick, with the same attributes under the show key.
     */
    public static void trackPickDestShow(PoiSelectParam param, String content) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (param.getUserInfoCallback != null) {
            params.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
        }
        params.put("content", content);
        trackEventWithAttrs("map_didisix_dropoff_confirm_bottom_pickdest_sw", params);
    }

    // "n" means dragging is off ("0"); any other value counts as on ("1")
    public static String toDragFlag(String isDragOn) {
        // The comparison is case-sensitive and null-safe: "N" and null both yield "1".
        if ("n".equals(isDragOn)) {
            return "0";
        }
        return "1";
    }

    /**
     * Event with no attributes. A null map is passed on, and the debug log prints "null" for it.
     */
    public static void trackEvent(String key) {
        trackEventWithAttrs(key, null);
    }

    /**
     * Common sink for nearly all events: it sends to Omega first, then logs.
     */
    public static void trackEventWithAttrs(String key, Map<String, Object> attrs) {

        Omega.trackEvent(key, attrs);

        // The map is rendered with Map.toString and there is no separator after "key". For
        // example, key "x" with {a=1} logs "keyx--attrs={a=1}".
        PoiSelectUtils.logDebug(TAG, "key" + key + "--attrs=" + (attrs == null ? "null" : attrs));
    }

}
