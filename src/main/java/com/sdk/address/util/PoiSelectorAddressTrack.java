/*
 * Turns poi-selection UI actions into analytics events: each static method fills a fresh HashMap
 * and sends it with Omega.trackEvent, and no state is kept between calls. Nearly every method
 * reads caller_id, entrance_page_id and addressType from a PoiSelectParam and returns at once when
 * it is null; trackLocalCacheUse is the one that takes no PoiSelectParam. In most methods
 * addressType picks the event name and page_id: 1 is pickup ("indvpickup"), 2 is destination
 * ("indvdestination"), and 3 and 4 are home and company. A method that branches on addressType
 * sends nothing for a value it has no branch for.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

public class PoiSelectorAddressTrack {

    public static final String TAG = "PoiSelectorAddressTrack";

    /**
     * Records a tap on the home/company "more" button, attaching passenger_id only when the param
     * carries a user-info callback.
     */
    public static void trackHomeCompanyMoreClick(PoiSelectParam param,
                                                 RpcCommonPoi companyPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            params.put("passenger_id", getUserInfoCallback.getUid());
        }
        // click_type is 0 for addressType 3 and 1 for every other value, including 4.
        params.put("click_type", param.addressType == 3 ? 0 : 1);
        // is_already_set is 0 when a company POI is passed and 1 when it is null, and in that case
        // searchid is sent as an empty string.
        if (companyPoi != null) {
            params.put("searchid", companyPoi.searchId);
            params.put("is_already_set", 0);
        } else {
            params.put("searchid", "");
            params.put("is_already_set", 1);
        }
        Omega.trackEvent("map_rec_home_company_more_button_ck", params);
    }

    /**
     * Records a shown home/company edit toast; submitStatus goes out unchanged as toast_content.
     */
    public static void trackEditToastSwitch(PoiSelectParam param, String searchId, int submitStatus) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            params.put("passenger_id", getUserInfoCallback.getUid());
        }
        // A null searchId becomes "", so the key is always present.
        if (searchId != null) {
            params.put("searchid", searchId);
        } else {
            params.put("searchid", "");
        }
        // Same 3-versus-rest rule as click_type above: addressType 3 gives 0 and anything else
        // gives 1.
        params.put("toast_type", param.addressType == 3 ? 0 : 1);
        params.put("toast_content", submitStatus);
        Omega.trackEvent("map_rec_home_company_edit_toast_sw", params);
    }

    /**
     * Records a tap on the clear-input control; only the pickup and destination types send an
     * event.
     */
    public static void trackClearInputClick(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        // Only the pickup event carries the query, with null or empty text sent as ""; the
        // destination event has no query key.
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            params.put("query", TextUtils.isEmpty(query) ? "" : query);
            Omega.trackEvent("didisix_indvpickup_fromclear_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toclear_ck", params);
        }
    }


    /**
     * Records a city picked from the city list, sending its display name and the query (null
     * becomes "") for pickup or destination only.
     */
    public static void trackCityListClick(PoiSelectParam param, String cityName, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("display_name", cityName);
        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromlistcity_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_tolistcity_ck", params);
        }
    }

    /**
     * Records a tap on a recommendation list entry at position rank, along with choosetime as
     * choose_time.
     */
    public static void trackRecommendClick(PoiSelectParam param, int rank, long choosetime,
                                           RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // The POI fields, srctag included, are added only when the POI has valid base info;
        // otherwise the event carries only the ids, rank and time.
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            params.put("display_name", rpcPoi.base_info.displayname);
            params.put("display_address", rpcPoi.base_info.address);
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("poi_lat", rpcPoi.base_info.lat);
            params.put("poi_lng", rpcPoi.base_info.lng);
            params.put("srctag", rpcPoi.base_info.srctag);
        }
        params.put("rank", rank);
        params.put("choose_time", choosetime);
        // Unlike trackEditToastSwitch, an empty or missing searchId leaves the searchid key out
        // rather than sending "".
        if (rpcPoi != null && !TextUtils.isEmpty(rpcPoi.searchId)) {
            params.put("searchid", rpcPoi.searchId);
        }
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", params);
        } else if (param.addressType == 2) {
            // Destination clicks also carry the name of the first poi_tag entry (when the list is
            // non-empty) and, when extend_info exists, whether the drop-off confirm page is
            // enabled.
            if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
                if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                    params.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
                }
                if (rpcPoi.extend_info != null) {
                    params.put("is_dropoff_confirm", rpcPoi.extend_info.enableEnterConfirmDropOffPage);
                }
            }
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_torecomlst_ck", params);
        }

    }

    /**
     * Reports whether a local cache was used for recommendation (isRec) or suggestion results, and
     * whether that use worked. For example, isRec=false with isSuccess=false sends
     * tech_map_sug_use_local_cache_failed with cache_city_id, error_code and query.
     */
    public static void trackLocalCacheUse(int city_id, String query, boolean isRec, boolean isSuccess, int errno) {
        Map<String, Object> params = new HashMap<>();
        params.put("cache_city_id", city_id);
        params.put("error_code", errno);
        // The query is added only on the suggestion branch, so the recommendation events never
        // carry it.
        if (isRec) {
            if (isSuccess) {
                Omega.trackEvent("tech_map_rec_use_local_cache", params);
            } else {
                Omega.trackEvent("tech_map_rec_use_local_cache_failed", params);
            }
        } else {
            params.put("query", query);
            if (isSuccess) {
                Omega.trackEvent("tech_map_sug_use_local_cache", params);
            } else {
                Omega.trackEvent("tech_map_sug_use_local_cache_failed", params);
            }
        }

    }


    /**
     * The poi select page opened: its caller, entrance and address type.
     */
    public static void trackPageShow(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("caller_id", param.callerId);
        params.put("entrance_page_id", param.entrancePageId);
        // Sends the raw addressType number rather than a page_id, so this event fires for every
        // type, 3 and 4 included.
        params.put("address_type", param.addressType);
        Omega.trackEvent("map_poiselect_page_sw", params);
    }

    /**
     * Records a back tap; types 3 and 4 share one event name and differ only in page_id ("home" or
     * "company").
     */
    public static void trackBackClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("caller_id", param.callerId);
        params.put("entrance_page_id", param.entrancePageId);
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("map_indvpickup_back_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("map_destconfirm_back_ck", params);
        } else if (param.addressType == 3) {
            params.put("page_id", "home");
            Omega.trackEvent("map_homecompany_setting_back_ck", params);
        } else if (param.addressType == 4) {
            params.put("page_id", "company");
            Omega.trackEvent("map_homecompany_setting_back_ck", params);
        }
    }


    /**
     * Records a cancel tap using the same four-way split as trackBackClick, though the destination
     * event here is named "toback".
     */
    public static void trackCancelClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromcancel_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toback_ck", params);
        } else if (param.addressType == 3) {
            params.put("page_id", "home");
            Omega.trackEvent("map_homecompany_setting_cancel_ck", params);
        } else if (param.addressType == 4) {
            params.put("page_id", "company");
            Omega.trackEvent("map_homecompany_setting_cancel_ck", params);
        }
    }

    /**
     * Records a city switch; city_id and city_name are added only when a city is given.
     */
    public static void trackSwitchCityClick(PoiSelectParam param, RpcCity switchCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (switchCity != null) {
            params.put("city_id", switchCity.cityId);
            params.put("city_name", switchCity.name);
        }
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromswtcity_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toswtcity_ck", params);
        }
    }

    /**
     * Records a tap on the city search entry, with a null or empty query sent as "".
     */
    public static void trackQueryCityClick(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        int pageId = PoiPageId.getCurrentPageId();
        // The event fires only while PoiPageId reports page 102; on any other page this method
        // sends nothing.
        if (pageId == 102) {
            if (param.addressType == 1) {
                params.put("page_id", "indvpickup");
                Omega.trackEvent("didisix_indvpickup_fromqrycity_ck", params);
            } else if (param.addressType == 2) {
                params.put("page_id", "indvdestination");
                Omega.trackEvent("didisix_destconfirm_toqrycity_ck", params);
            }
        }
    }

    /**
     * Records a tap on the saved company address, with display_name fixed to "company" and the
     * location fields only when the POI is non-null.
     */
    public static void trackCompanyAddressClick(PoiSelectParam param, RpcCommonPoi companyPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("display_name", "company");
        if (companyPoi != null) {
            params.put("display_address", companyPoi.address);
            params.put("poi_id", companyPoi.poi_id);
            params.put("poi_lng", companyPoi.longitude);
            params.put("poi_lat", companyPoi.latitude);
        }
        // page_id is "indvpickup" only for addressType 1 and "indvdestination" for every other
        // value, while the event name stays the destination one for every type.
        String page_id = param.addressType == 1 ? "indvpickup" : "indvdestination";
        params.put("page_id", page_id);
        Omega.trackEvent("didisix_destconfirm_towkaddr_ck", params);
    }


    /**
     * Mirror of trackCompanyAddressClick for the home address: display_name is "home", it uses its
     * own event name, and page_id is picked by the same rule.
     */
    public static void trackHomeAddressClick(PoiSelectParam param, RpcCommonPoi homePoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("display_name", "home");
        if (homePoi != null) {
            params.put("display_address", homePoi.address);
            params.put("poi_id", homePoi.poi_id);
            params.put("poi_lng", homePoi.longitude);
            params.put("poi_lat", homePoi.latitude);
        }
        String page_id = param.addressType == 1 ? "indvpickup" : "indvdestination";
        params.put("page_id", page_id);
        Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", params);
    }


    /**
     * Records that the pickup or destination page was shown; neither event carries a page_id.
     */
    public static void trackSwitchClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (param.addressType == 1) {
            Omega.trackEvent("didisix_indvpickup_sw", params);
        } else if (param.addressType == 2) {
            // Only the destination event adds product_id and the user id taken from the param.
            params.put("product_id", param.productid);
            params.put("user_id", param.getUserId());
            Omega.trackEvent("didisix_destconfirm_sw", params);
        }
    }

    /**
     * Records leaving the page; the start and end coordinates are each added only when that POI
     * has valid base info.
     */
    public static void trackQuitClick(PoiSelectParam param, RpcPoi fromPoiInfo, RpcPoi toPoiInfo) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (fromPoiInfo != null && fromPoiInfo.isBaseInfoValid()) {
            params.put("from_lat", fromPoiInfo.base_info.lat);
            params.put("from_lng", fromPoiInfo.base_info.lng);
        }

        if (toPoiInfo != null && toPoiInfo.isBaseInfoValid()) {
            params.put("to_lat", toPoiInfo.base_info.lat);
            params.put("to_lng", toPoiInfo.base_info.lng);
        }

        if (param.addressType == 1) {
            Omega.trackEvent("didisix_indvpickup_quit", params);
        } else if (param.addressType == 2) {
            // Only the destination quit event carries the param's current query.
            params.put("query", param.query);
            Omega.trackEvent("didisix_destconfirm_quit", params);
        }
    }

    /**
     * Records a tap on a suggestion list entry. rank is the position as shown, and realRank is
     * sent as rank_sub only for entries whose base_info.type is not "channel".
     */
    public static void trackSuggestionClick(PoiSelectParam param, int rank, int realRank, long choosetime,
                                            String query, RpcPoi recommendPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (recommendPoi != null && recommendPoi.isBaseInfoValid()) {
            params.put("display_name", recommendPoi.base_info.displayname);
            params.put("display_address", recommendPoi.base_info.address);
            params.put("poi_id", recommendPoi.base_info.poi_id);
            params.put("poi_lat", recommendPoi.base_info.lat);
            params.put("poi_lng", recommendPoi.base_info.lng);
            params.put("searchid", recommendPoi.searchId);
        }

        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        params.put("rank", rank);
        // From here on, recommendPoi and its base_info are read without a null check, so this
        // method needs a non-null POI with base_info.
        if (!TextUtils.equals("channel", recommendPoi.base_info.type)) {
            params.put("rank_sub", realRank);
        }

        // srctag is fixed to "autocomplete"; the POI's own srctag is not sent.
        params.put("srctag", "autocomplete");
        params.put("choose_time", choosetime);
        if (recommendPoi.isBaseInfoValid()) {
            if (!CollectionUtil.isEmpty(recommendPoi.base_info.poi_tag)) {
                params.put("tag_name", recommendPoi.base_info.poi_tag.get(0).name);
            }
            if (recommendPoi.extend_info != null) {
                params.put("is_dropoff_confirm", recommendPoi.extend_info.enableEnterConfirmDropOffPage);
            }
        }

        // click_type is 1 for a "channel" entry and 0 otherwise, and the entry's poi_id is sent
        // again under channel_type.
        params.put("click_type", TextUtils.equals("channel", recommendPoi.base_info.type) ? 1 : 0);
        params.put("channel_type", recommendPoi.base_info.poi_id);

        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromsuglst_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_tosuglst_ck", params);
        }
    }

    /**
     * Records a tap on the query input; searchId and query are put exactly as given, including
     * null.
     */
    public static void trackQueryInputClick(PoiSelectParam param, String query, String searchId) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("searchid", searchId);
        params.put("caller_id", param.callerId);
        params.put("query", query);
        if (param.addressType == 1) {
            params.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromqryinput_ck", params);
        } else if (param.addressType == 2) {
            params.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toqryinput_ck", params);
        }
    }
}
