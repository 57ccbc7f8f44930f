/*
 * Builds analytics events for an address picking and search flow and hands each one to
 * Omega.trackEvent through trackEvent. A typical method takes an AddressParam, returns early when
 * it is null, fills a fresh HashMap with keys, and picks an event id from addressParam.addressType
 * (ORIGIN_TYPE or DEST_TYPE) or from whether a query string is empty. Many later methods start
 * from buildBaseParams, which supplies the shared product, page, search-type and passenger keys,
 * and then add their own keys on top. getAddressTypeName turns the numeric address type into the
 * label sent under type_od. The class holds no mutable state, so its methods do not depend on call
 * order.
 */
package com.sdk.address.address;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, and each call builds its own map, so events never share parameter maps.
 */
public class AddressTrack {
    public static final String UNKNOWN_ID = "-1";
    /**
     * Placeholder that trackRecItemDelete writes into its POI keys when no POI is given, so those
     * keys are still present in the event.
     */
    public static final String EMPTY = "";
    /**
     * Compared with addressParam.addressType to choose between the origin and destination variants
     * of an event. Methods that branch only on ORIGIN_TYPE and DEST_TYPE send nothing for any
     * other value (for example 3), although they may already have built the map.
     */
    public static final int ORIGIN_TYPE = 1;
    public static final int DEST_TYPE = 2;

    /**
     * Written under type_page: REC when the main query is empty, SUG otherwise. For example, a
     * query of "" gives "rec" and "park" gives "sug".
     */
    public static final String REC = "rec";
    public static final String SUG = "sug";

    public static final String OTHER = "other";
    public static final String NETWORK_ERROR = "networkerror";
    public static final String NO_INFO = "noinfo";
    public static final String NO_LOGIN = "nologin";

    /**
     * trackErrorType sends errorType.toString(), which for these constants is the constant name,
     * for example "network_abnormal".
     */
    public enum ErrorType {
        no_result, network_abnormal, service_abnormal
    }

    /**
     * Sends the query text, the search id and name from recSug, the current location and
     * searchRespId (under resp_time). recSug must be non-null because its fields are read without
     * a check. The event id depends on the address type, and a type other than ORIGIN_TYPE or
     * DEST_TYPE sends nothing.
     */
    public static void trackQueryInput(AddressParam addressParam, RpcRecSug recSug, String query, String searchRespId) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("productid", addressParam.productid);
        params.put("query", query);
        params.put("searchid", recSug.search_id);
        params.put("searchname", recSug.search_name);
        if (addressParam.currentAddress != null) {
            // Coordinates go in as their String.valueOf text, so here the receiver gets strings
            // rather than the raw numeric values that several other methods put in.
            String lng = String.valueOf(addressParam.currentAddress.lng);
            String lat = String.valueOf(addressParam.currentAddress.lat);
            params.put("lng", lng);
            params.put("lat", lat);
        }
        params.put("resp_time", searchRespId);
        if (addressParam.addressType == ORIGIN_TYPE) {
            trackEvent("tone_p_x_adrs_fromqryinput_ck", params);
        } else if (addressParam.addressType == DEST_TYPE) {
            trackEvent("tone_p_x_adrs_toqryinput_ck", params);
        }
    }

    /**
     * The caller's swType is the only parameter of this event.
     */
    public static void trackAddrCheck(String swType) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw_type", swType);
        trackEvent("wyc_lcar_pas_addr_ck", params);
    }

    /**
     * Same payload as trackAddrCheck, under a different event id.
     */
    public static void trackAddrSwitch(String swType) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw_type", swType);
        trackEvent("wyc_lcar_pas_addr_sw", params);

    }

    /**
     * The caller's ckOp is the only parameter of this event.
     */
    public static void trackFixAddrCheck(String ckOp) {
        Map<String, Object> params = new HashMap<>();
        params.put("ck_op", ckOp);
        trackEvent("wyc_lcar_pas_fixaddr_ck", params);

    }

    /**
     * No parameters: trackSimpleEvent passes a null map to trackEvent.
     */
    public static void trackFixAddrSwitch() {
        trackSimpleEvent("wyc_lcar_pas_fixaddr_sw");
    }

    /**
     * passenger_id is added only when a user-info callback is set, and the coordinates only when
     * po is non-null. A null po therefore still sends the event, carrying only the passenger key
     * or nothing at all.
     */
    public static void trackRegoFailed(AddressParam addressParam, LatLng po) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            params.put("passenger_id", uid);
        }
        if (po != null) {
            // Coordinates are stored as double values, not as strings.
            double original_lat = po.latitude;
            double original_lng = po.longitude;
            params.put("rego_lat", original_lat);
            params.put("rego_lng ", original_lng);
        }
        trackEvent("drop_off_rego_failed", params);
    }

    /**
     * isSwitch picks between two event ids that share the same payload of an optional
     * passenger_id.
     */
    public static void trackDropoffConfirmSwitch(AddressParam addressParam, boolean isSwitch) {
        if (addressParam == null) {
            return;
        }
        // The empty initial value never reaches trackEvent, because both branches below assign an
        // event id.
        String eventId = "";
        Map<String, Object> params = new HashMap<>();
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            params.put("passenger_id", uid);
        }
        if (isSwitch) {
            eventId = "pas_dropoff_confirm_sw";
        } else {
            eventId = "pas_dropoff_confirm_quit";
        }
        trackEvent(eventId, params);
    }

    /**
     * Unlike its neighbours, this method has no early return: a null addressParam still sends the
     * event, with an empty map.
     */
    public static void trackDropoffConfirmBack(AddressParam addressParam) {
        Map<String, Object> params = new HashMap<>();
        if (addressParam != null) {
            if (addressParam.getUserInfoCallback != null) {
                String user_id = addressParam.getUserInfoCallback.getUid();
                params.put("passenger_id", user_id);
            }
        }
        trackEvent("dropoff_confirm_back_ck", params);
    }

    /**
     * Collects three independent optional groups: the passenger, the confirmed drop POI with its
     * card texts, and the displayed POI's name. A missing part only drops its keys, and the event
     * is sent even when every argument is null. For example, a dropPoi whose base info passes
     * isBaseInfoValid but which has no extend_info yields poiid_confirm and
     * poi_display_name_confirm, plus passenger_id when a callback exists.
     */
    public static void trackDropoffConfirmButton(AddressParam addressParam, RpcPoi dropPoi, RpcPoi displayPoi) {
        Map<String, Object> params = new HashMap<>();
        if (addressParam != null) {
            if (addressParam.getUserInfoCallback != null) {
                String user_id = addressParam.getUserInfoCallback.getUid();
                params.put("passenger_id", user_id);
            }
        }

        if (dropPoi != null && dropPoi.isBaseInfoValid()) {
            params.put("poiid_confirm", dropPoi.base_info.poi_id);
            params.put("poi_display_name_confirm", dropPoi.base_info.displayname);
        }

        // Every step of the extend_info, dropOffCardInfo chain is null-checked first, and the top
        // and bottom texts are added independently of each other.
        if (dropPoi != null && dropPoi.extend_info != null && dropPoi.extend_info.dropOffCardInfo != null) {
            if (dropPoi.extend_info.dropOffCardInfo.cardTop != null) {
                params.put("card_top_text", dropPoi.extend_info.dropOffCardInfo.cardTop.content);
            }
            if (dropPoi.extend_info.dropOffCardInfo.cardBottom != null) {
                params.put("card_bottom_text", dropPoi.extend_info.dropOffCardInfo.cardBottom.content);
            }
        }

        // From displayPoi only the display name is taken, under a key separate from the confirmed
        // POI's name, so the two can be compared.
        if (displayPoi != null && displayPoi.isBaseInfoValid()) {
            params.put("poi_display_name", displayPoi.base_info.displayname);
        }
        trackEvent("dropoff_confirm_button_ck", params);
    }

    /**
     * upSideDesc is stored as given, and can be null.
     */
    public static void trackDropoffUpSide(AddressParam addressParam, String upSideDesc) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            params.put("passenger_id", uid);
        }
        params.put("dropoff_up_side_desc", upSideDesc);
        trackEvent("dropoff_up_side_sw", params);
    }

    /**
     * type_page is decided by the main search query, while the query key holds cityQuery. For
     * example, query "" and cityQuery "bei" send type_page "rec" with query "bei".
     */
    public static void trackCityQueryInput(AddressParam addressParam, String query, String cityQuery) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(addressParam.addressType));
        params.put("type_page", TextUtils.isEmpty(query) ? REC : SUG);
        params.put("query", cityQuery);
        trackEvent("tone_p_x_adrs_cityqryinput_ck", params);
    }

    /**
     * commonPoi must be non-null, because buildCommonPoiParams reads its fields directly. The
     * address type picks the origin or destination work-address event.
     */
    public static void trackWorkAddrClick(AddressParam addressParam, RpcCommonPoi commonPoi) {
        if (addressParam == null) {
            return;
        }
        HashMap<String, Object> params = buildCommonPoiParams(commonPoi);
        if (addressParam.addressType == ORIGIN_TYPE) {
            trackEvent("tone_p_x_adrs_fromwkaddr_ck", params);
        } else if (addressParam.addressType == DEST_TYPE) {
            trackEvent("tone_p_x_adrs_towkaddr_ck", params);
        }
    }

    /**
     * Same payload as trackWorkAddrClick, using the home-address event ids.
     */
    public static void trackHomeAddrClick(AddressParam addressParam, RpcCommonPoi commonPoi) {
        if (addressParam == null) {
            return;
        }
        HashMap<String, Object> params = buildCommonPoiParams(commonPoi);
        if (addressParam.addressType == ORIGIN_TYPE) {
            trackEvent("tone_p_x_adrs_fromhmaddr_ck", params);
        } else if (addressParam.addressType == DEST_TYPE) {
            trackEvent("tone_p_x_adrs_tohmaddr_ck", params);
        }
    }

    /**
     * Returns a HashMap rather than a Map, so callers can still add keys. The POI id goes under
     * uid and the display name under content, alongside the raw address and coordinates.
     */
    public static HashMap<String, Object> buildCommonPoiParams(RpcCommonPoi commonPoi) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", commonPoi.poi_id);
        params.put("content", commonPoi.displayName);
        params.put("address", commonPoi.address);
        params.put("poi_lng", commonPoi.longitude);
        params.put("poi_lat", commonPoi.latitude);
        return params;
    }

    /**
     * Like trackQueryInput but without productid and query. recSug must be non-null, and the
     * address type chooses the origin or destination recommendation event.
     */
    public static void trackToFromRecInput(AddressParam addressParam, RpcRecSug recSug, String searchRespId) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("searchid", recSug.search_id);
        params.put("searchname", recSug.search_name);
        if (addressParam.currentAddress != null) {
            String lng = String.valueOf(addressParam.currentAddress.lng);
            String lat = String.valueOf(addressParam.currentAddress.lat);
            params.put("lng", lng);
            params.put("lat", lat);
        }
        params.put("resp_time", searchRespId);
        if (addressParam.addressType == ORIGIN_TYPE) {
            trackEvent("tone_p_x_adrs_fromrecominput_ck", params);
        } else if (addressParam.addressType == DEST_TYPE) {
            trackEvent("tone_p_x_adrs_torecominput_ck", params);
        }
    }

    /**
     * hasQuery chooses the sug or rec error event. errorType must be non-null because toString is
     * called on it. The address type only shapes type_od, so unlike the origin/destination methods
     * this one sends for every type.
     */
    public static void trackErrorType(AddressParam addressParam, boolean hasQuery, ErrorType errorType) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(addressParam.addressType));
        params.put("type_error", errorType.toString());
        trackEvent(hasQuery ? "tone_p_sug_error" : "tone_p_rec_error", params);
    }

    /**
     * Event for switching city: type_od comes from the address type, and type_page reflects
     * whether the main query is empty.
     */
    public static void trackCitySwitch(AddressParam addressParam, String query) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(addressParam.addressType));
        params.put("type_page", TextUtils.isEmpty(query) ? REC : SUG);
        trackEvent("tone_p_x_adrs_swtcity_ck", params);
    }

    /**
     * The local query is always "", so type_page is always "rec". type_od is fixed to
     * "first_page", the same label getAddressTypeName returns for an unknown type.
     */
    public static void trackCitySwitchFirstPage() {
        String query = "";
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", "first_page");
        params.put("type_page", TextUtils.isEmpty(query) ? REC : SUG);
        trackEvent("tone_p_x_adrs_swtcity_ck", params);
    }

    /**
     * The event depends on cityQuery. When it is empty, the city recommendation-list event is sent
     * without a query key. Otherwise the city sug-list event is sent with query set to cityQuery.
     * For example, cityQuery "sh" sends the sug-list event with query "sh", and content and
     * city_id are added when cityBean is non-null.
     */
    public static void trackCityList(AddressParam addressParam, RpcCity cityBean, String query, String cityQuery) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("productid", addressParam.productid);
        params.put("type_od", getAddressTypeName(addressParam.addressType));
        params.put("type_page", TextUtils.isEmpty(query) ? REC : SUG);
        if (cityBean != null) {
            params.put("content", cityBean.name);
            params.put("city_id", cityBean.cityId);
        }
        if (TextUtils.isEmpty(cityQuery)) {
            trackEvent("tone_p_x_adrs_cityreclst_ck", params);
        } else {
            params.put("query", cityQuery);
            trackEvent("tone_p_x_adrs_citysuglst_ck", params);
        }
    }

    /**
     * One event id covers every address type; only type_od tells origin from destination, so
     * unknown types still send, labelled "first_page".
     */
    public static void trackQueryClear(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(addressParam.addressType));
        trackEvent("tone_p_x_adrs_toclearquery_ck", params);
    }


    /**
     * Picks one of four events from origin or destination and empty or non-empty query. The query
     * text itself is not sent, only productid.
     */
    public static void trackAddrCancel(AddressParam addressParam, String query) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("productid", addressParam.productid);
        if (addressParam.addressType == ORIGIN_TYPE) {
            if (TextUtils.isEmpty(query)) {
                trackEvent("tone_p_x_adrs_fromaddrcancl_ck", params);
            } else {
                trackEvent("tone_p_x_sug_fromaddrcancl_ck", params);
            }
        } else if (addressParam.addressType == DEST_TYPE) {
            if (TextUtils.isEmpty(query)) {
                trackEvent("tone_p_x_adrs_toaddrcancl_ck", params);
            } else {
                trackEvent("tone_p_x_sug_toaddrcancl_ck", params);
            }
        }
    }

    /**
     * Sends nothing unless both addressParam and baseInfo are non-null. reclstId goes under rank
     * and sugId under rank_sub. An empty query sends a recommendation-list event, while a
     * non-empty one sends a sug-list event and adds the query.
     */
    public static void trackRecListClick(AddressParam addressParam, RpcPoiBaseInfo baseInfo, String query, String reclstId, String sugId, RpcRecSug.TrackParameterForChild parameter) {
        if (addressParam != null && baseInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("productid", addressParam.productid);
            if (addressParam.getUserInfoCallback != null) {
                String user_id = addressParam.getUserInfoCallback.getUid();
                params.put("passenger_id", user_id);
            }
            params.put("content", baseInfo.displayname);
            params.put("rank", reclstId);
            params.put("rank_sub", sugId);
            params.put("uid", baseInfo.poi_id);
            params.put("address", baseInfo.address);
            params.put("poi_lng", baseInfo.lng);
            params.put("poi_lat", baseInfo.lat);
            // Current location is sent as strings, matching trackQueryInput, while poi_lng and
            // poi_lat above keep baseInfo's own values.
            if (addressParam.currentAddress != null) {
                String lng = String.valueOf(addressParam.currentAddress.lng);
                String lat = String.valueOf(addressParam.currentAddress.lat);
                params.put("lng", lng);
                params.put("lat", lat);
            }
            params.put("srctag", baseInfo.srctag);
            if (parameter != null) {
                params.put("searchid", parameter.searchId);
                params.put("searchname", parameter.searchName);
            }
            if (addressParam.addressType == ORIGIN_TYPE) {
                if (TextUtils.isEmpty(query)) {
                    trackEvent("tone_p_x_adrs_fromrecomlst_ck", params);
                } else {
                    params.put("query", query);
                    trackEvent("tone_p_x_sug_fromsuglst_ck", params);
                }
            } else if (addressParam.addressType == DEST_TYPE) {
                if (TextUtils.isEmpty(query)) {
                    trackEvent("tone_p_x_adrs_torecomlst_ck", params);
                } else {
                    params.put("query", query);
                    // Only for destination sug clicks: tag_name is added when poi_tag is non-empty
                    // according to CollectionUtil and its first entry has a non-empty name. Later
                    // tags are never reported.
                    if (!CollectionUtil.isEmpty(baseInfo.poi_tag) && !TextUtils.isEmpty(baseInfo.poi_tag.get(0).name)) {
                        params.put("tag_name", baseInfo.poi_tag.get(0).name);
                    }
                    trackEvent("tone_p_x_sug_tosuglst_ck", params);
                }
            }
        }
    }

    /**
     * Base params plus the clicked common place's id, coordinates and name, all taken from
     * arguments rather than from a POI object.
     */
    public static void trackCommonClick(AddressParam addressParam, String commonType, String trackUid, double trackLat, double trackLng, String trackContent) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("common_type", commonType);
        params.put("poi_id", trackUid);
        params.put("poi_lat", trackLat);
        params.put("poi_lng", trackLng);
        params.put("name", trackContent);
        trackEvent("pub_map_selfdriving_common_ck", params);
    }

    /**
     * wayPointType is the only extra key beyond the base params.
     */
    public static void trackWaypointSearchAdd(AddressParam addressParam, String wayPointType) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("way_point_type", wayPointType);
        trackEvent("pub_map_selfdriving_waypointsearch_add_ck", params);
    }

    /**
     * Same payload as trackWaypointSearchAdd, under the delete event id.
     */
    public static void trackWaypointSearchDelete(AddressParam addressParam, String wayPointType) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("way_point_type", wayPointType);
        trackEvent("pub_map_selfdriving_waypointsearch_delete_ck", params);
    }

    /**
     * This and the following three waypoint methods send a fixed event id with no parameters,
     * through trackSimpleEvent.
     */
    public static void trackWaypointSubmit() {
        trackSimpleEvent("gp_waypoint_submit_ck");
    }

    public static void trackWaypointAddClick() {
        trackSimpleEvent("gp_waypoint_add_ck");
    }

    public static void trackWaypointAddSwitch() {
        trackSimpleEvent("gp_waypoint_add_sw");
    }

    public static void trackWaypointDelete() {
        trackSimpleEvent("gp_waypoint_delete_ck");
    }

    /**
     * Needs no AddressParam, and errorMessage is sent as given.
     */
    public static void trackInitialViewError(String errorMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_message", errorMessage);
        trackEvent("tech_initial_view_sub_thread_error_en", params);
    }

    /**
     * Only the base params are sent; there is no detail about which waypoints were swapped.
     */
    public static void trackWaypointTransposition(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_waypointsearch_transposition_ck", params);
    }

    /**
     * page_id and entrance are fixed strings, and the coordinates are added as doubles only when
     * latLng is non-null. The event id is shared with trackChoosePoiReport, which sends poi_id
     * instead.
     */
    public static void trackPickupConfirm(LatLng latLng) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance", "homepage");
        if (latLng != null) {
            params.put("lng", latLng.longitude);
            params.put("lat", latLng.latitude);
        }
        trackEvent("choose_report_poi", params);
    }

    /**
     * The two ints are passed through unchanged; what each value stands for is set by the caller.
     */
    public static void trackCommonSwitch(AddressParam addressParam, int hasHomeCommon, int hasCompanyCommon) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("show_home_type", hasHomeCommon);
        params.put("show_company_type", hasCompanyCommon);
        trackEvent("pub_map_selfdriving_common_sw", params);
    }

    /**
     * Base params plus the result count, timing text, error type, query and trackId, which is
     * stored under trace_id.
     */
    public static void trackSugListSwitch(AddressParam addressParam, int dataSize, String timeString, String errorType, String query, String trackId) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("sug_sum", dataSize);
        params.put("request_time", timeString);
        params.put("error_type", errorType);
        params.put("query", query);
        params.put("trace_id", trackId);
        trackEvent("pub_map_selfdriving_sug_list_sw", params);
    }


    /**
     * current_lat, current_lng and city_id are only added when currentAddress is set, so city_id
     * is absent without a location. The query comes from addressParam.query, not from an argument.
     */
    public static void trackSugRequest(AddressParam addressParam, String traceId) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("trace_id", traceId);
        if (addressParam.currentAddress != null) {
            params.put("current_lat", addressParam.currentAddress.lat);
            params.put("current_lng", addressParam.currentAddress.lng);
            params.put("city_id", addressParam.city_id);
        }
        params.put("query", addressParam.query);
        trackEvent("pub_map_selfdriving_sug_request_ck", params);
    }

    /**
     * Sends addressParam.query as it stands when the event fires, so it should be called before
     * the query is cleared if the cleared text is to be recorded.
     */
    public static void trackSugClear(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("query", addressParam.query);
        trackEvent("pub_map_selfdriving_sug_clear_ck", params);
    }

    /**
     * Sends both the typed query and the POI name filled into the box, under query and fill_query.
     */
    public static void trackSugFill(AddressParam addressParam, String fillPoiName) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("query", addressParam.query);
        params.put("fill_query", fillPoiName);
        trackEvent("pub_map_selfdriving_sug_fill_ck", params);
    }

    /**
     * cancelButtonClickCount is stored under method, and addressParam.query under cancel_query.
     */
    public static void trackSearchCancel(AddressParam addressParam, String type, int cancelButtonClickCount) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("page", type);
        params.put("method", cancelButtonClickCount);
        params.put("cancel_query", addressParam.query);
        trackEvent("pub_map_selfdriving_search_cancel_ck", params);
    }

    /**
     * The three ints are passed through unchanged under operate_object, operate_type and
     * operate_result.
     */
    public static void trackOperateRecord(AddressParam addressParam, int operateObject, int operateType, int operateResult) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("operate_object", operateObject);
        params.put("operate_type", operateType);
        params.put("operate_result", operateResult);
        trackEvent("pub_map_selfdriving_operate_record_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackRecDeleteFavourite(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_favourite_del_ck", params);
    }


    /**
     * Same payload as trackCommonAlter; trackTag goes under common_rec_type.
     */
    public static void trackCommonDelete(AddressParam addressParam, String trackTag, String poiId, double poiLat, double poiLng) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("common_rec_type", trackTag);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        trackEvent("pub_map_selfdriving_favourite_common_delete_ck", params);
    }

    /**
     * Same payload as trackCommonDelete, under the alter event id.
     */
    public static void trackCommonAlter(AddressParam addressParam, String trackTag, String poiId, double poiLat, double poiLng) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("common_rec_type", trackTag);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        trackEvent("pub_map_selfdriving_favourite_common_alter_ck", params);
    }

    /**
     * recTabTitle is stored under choose_time, together with the tab rank and the current query.
     */
    public static void trackRecTabClick(AddressParam addressParam, int rank, String recTabTitle) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("choose_time", recTabTitle);
        params.put("rank", rank);
        params.put("query", addressParam.query);
        trackEvent("pub_map_selfdriving_rec_tab_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackFavouriteBack(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_favourite_back_ck", params);
    }

    /**
     * Builds its own map instead of using buildBaseParams, so it carries only product_id, the
     * optional passager_id and favourite_sum, with no page or search-type keys.
     */
    public static void trackFavouriteListSwitch(AddressParam addressParam, int size) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", addressParam.productid);
        if (addressParam.getUserInfoCallback != null) {
            params.put("passager_id", addressParam.getUserInfoCallback.getUid());
        }
        params.put("favourite_sum", size);
        trackEvent("pub_map_selfdriving_favourite_list_sw", params);
    }

    /**
     * POI keys, city_id included, are added only when poi and its base_info are non-null.
     * choose_time, rank and query are always sent.
     */
    public static void trackSugResultIcon(AddressParam addressParam, RpcPoi poi, int rank, String trackTitle) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        if (poi != null && poi.base_info != null) {
            params.put("city_id", poi.base_info.city_id);
            params.put("poi_id", poi.base_info.poi_id);
            params.put("poi_name", poi.base_info.displayname);
            params.put("poi_address", poi.base_info.address);
            params.put("poi_lat", poi.base_info.lat);
            params.put("poi_lng", poi.base_info.lng);
            params.put("srctag", poi.base_info.srctag);
        }

        params.put("choose_time", trackTitle);
        params.put("rank", rank);
        params.put("query", addressParam.query);
        trackEvent("pub_map_selfdriving_sug_result_icon_ck", params);
    }

    /**
     * There is no null guard, but buildBaseParams returns an empty map for null, so the event
     * still fires with only the argument-derived keys. Arguments map to keys as follows: showCity
     * to rank, showUid to rank_sub, clearHistory to choose_time, responseId to query.
     */
    public static void trackSugItemClick(AddressParam addressParam, RpcPoi addressName, int showCity, int showUid, String clearHistory, String responseId) {
        Map<String, Object> params = buildBaseParams(addressParam);
        if (addressName != null && addressName.base_info != null) {
            params.put("city_id", addressName.base_info.city_id);
            params.put("poi_id", addressName.base_info.poi_id);
            params.put("poi_name", addressName.base_info.displayname);
            params.put("poi_address", addressName.base_info.address);
            params.put("poi_lat", addressName.base_info.lat);
            params.put("poi_lng", addressName.base_info.lng);
            params.put("srctag", addressName.base_info.srctag);
        }

        params.put("choose_time", clearHistory);
        params.put("rank", showCity);
        params.put("rank_sub", showUid);
        params.put("query", responseId);
        trackEvent("pub_map_selfdriving_sug_item_ck", params);
    }

    /**
     * Returns a new mutable map on every call, so callers can add keys without affecting other
     * events. A null param gives an empty map. passager_id is only added when a user-info callback
     * is set.
     */
    public static Map<String, Object> buildBaseParams(AddressParam param) {
        Map<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("product_id", param.productid);
            params.put("current_page_id", param.currentPageId);
            params.put("search_type", param.searchType);
            params.put("last_page_id", param.lastPageId);
            if (param.getUserInfoCallback != null) {
                params.put("passager_id", param.getUserInfoCallback.getUid());
            }
        }
        return params;
    }

    /**
     * Arguments go to keys as follows: clearHistory to request_time, tangramId to error_type,
     * requestId to trace_id, showRecLst to show_rec_item_num and showDelete to workflow_id. The
     * rest go under keys that match their names.
     */
    public static void trackRecSwitch(AddressParam addressParam, int sugSize,
                                      String clearHistory, String tangramId, String requestId,
                                      int showRecTab, String showTab, int showFavTab,
                                      int showLoc, int showHistory,
                                      int showRecLst, int showDelete) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("reclist_sum", sugSize);
        params.put("request_time", clearHistory);
        params.put("error_type", tangramId);
        // This put uses the same key and the same callback as buildBaseParams, so it replaces the
        // value already stored there.
        if (addressParam.getUserInfoCallback != null) {
            params.put("passager_id", addressParam.getUserInfoCallback.getUid());
        }
        params.put("trace_id", requestId);
        params.put("show_rec_tab", showRecTab);
        params.put("show_rec_tablist", showTab);
        params.put("show_favourite_tab", showFavTab);
        params.put("show_mylocation", showLoc);
        params.put("show_history", showHistory);
        params.put("show_rec_item_num", showRecLst);
        params.put("workflow_id", showDelete);
        trackEvent("pub_map_selfdriving_rec_sw", params);
    }

    /**
     * Sends show_type and content only when rcontent is non-null, and ruid under workflow_id. The
     * event id matches trackRecItemClick, but the keys differ.
     */
    public static void trackRecItemInfoClick(AddressParam addressParam, RpcPoiBaseInfo rcontent, int position, int ruid) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        if (rcontent != null) {
            params.put("show_type", rcontent.showType);
            params.put("content", rcontent.displayname);
        }

        params.put("workflow_id", ruid);
        trackEvent("pub_map_selfdriving_rec_item_ck", params);
    }

    /**
     * When rcontent is null the four POI keys are filled with EMPTY, so the event always has them.
     * clearHistory goes under trace_id, type under content and rcity under rank.
     */
    public static void trackRecItemDelete(AddressParam addressParam, RpcPoiBaseInfo rcontent, String type, int rcity, String clearHistory) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        if (rcontent != null) {
            params.put("show_type", rcontent.showType);
            params.put("poi_id", rcontent.poi_id);
            params.put("poi_name", rcontent.displayname);
            params.put("poi_address", rcontent.address);
        } else {
            params.put("show_type", EMPTY);
            params.put("poi_id", EMPTY);
            params.put("poi_name", EMPTY);
            params.put("poi_address", EMPTY);
        }

        params.put("trace_id", clearHistory);
        params.put("content", type);
        params.put("rank", rcity);
        trackEvent("pub_map_selfdriving_rec_item_delete_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackRecItemMore(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_rec_item_more_ck", params);
    }

    /**
     * POI keys are added only when rcontent and its base_info exist. Unlike trackRecIconClick, no
     * city_id or query is sent. clearHistory goes under choose_time.
     */
    public static void trackRecItemClick(AddressParam addressParam, RpcPoi rcontent, int rank, String clearHistory) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        if (rcontent != null && rcontent.base_info != null) {
            params.put("poi_id", rcontent.base_info.poi_id);
            params.put("poi_name", rcontent.base_info.displayname);
            params.put("poi_address", rcontent.base_info.address);
            params.put("poi_lat", rcontent.base_info.lat);
            params.put("poi_lng", rcontent.base_info.lng);
            params.put("srctag", rcontent.base_info.srctag);
        }

        params.put("choose_time", clearHistory);

        params.put("rank", rank);
        trackEvent("pub_map_selfdriving_rec_item_ck", params);
    }

    /**
     * Like trackRecItemClick, but it also adds city_id and the current query, under the icon event
     * id.
     */
    public static void trackRecIconClick(AddressParam addressParam, RpcPoi rcontent, int rank, String clearHistory) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        if (rcontent != null && rcontent.base_info != null) {
            params.put("city_id", rcontent.base_info.city_id);
            params.put("poi_id", rcontent.base_info.poi_id);
            params.put("poi_name", rcontent.base_info.displayname);
            params.put("poi_address", rcontent.base_info.address);
            params.put("poi_lat", rcontent.base_info.lat);
            params.put("poi_lng", rcontent.base_info.lng);
            params.put("srctag", rcontent.base_info.srctag);
        }

        params.put("choose_time", clearHistory);

        params.put("rank", rank);
        params.put("query", addressParam.query);
        trackEvent("pub_map_selfdriving_rec_icon_ck", params);
    }

    /**
     * There is no null guard: a null addressParam gives empty base params and the event still
     * fires. The POI id, name and address are added when rpcPoi and its base_info exist.
     */
    public static void trackFavouriteItemClick(AddressParam addressParam, RpcPoi rpcPoi) {
        Map<String, Object> params = buildBaseParams(addressParam);
        if (rpcPoi != null && rpcPoi.base_info != null) {
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("poi_name", rpcPoi.base_info.displayname);
            params.put("poi_address", rpcPoi.base_info.address);
        }
        trackEvent("pub_map_selfdriving_favourite_item_ck", params);
    }


    /**
     * Only the base params are sent.
     */
    public static void trackRecFavourite(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_rec_favourite_ck", params);
    }

    /**
     * content is stored under trace_id.
     */
    public static void trackRecFinallyDelete(AddressParam addressParam, String content) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("trace_id", content);
        trackEvent("pub_map_selfdriving_rec_finallydelete_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackPoiLocation(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_poi_loc_ck", params);
    }

    /**
     * Same shape as trackRecFinallyDelete: content goes under trace_id, under a different event
     * id.
     */
    public static void trackRecDelete(AddressParam addressParam, String content) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("trace_id", content);
        trackEvent("pub_map_selfdriving_rec_delete_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackFavouriteAdd(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_favourite_add_ck", params);
    }

    /**
     * trackTag is stored under poi_address and positon under rank.
     */
    public static void trackFavouritePreDelete(AddressParam addressParam, String poiId, String poiName, String trackTag, int positon) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("poi_id", poiId);
        params.put("poi_name", poiName);
        params.put("poi_address", trackTag);
        params.put("rank", positon);
        trackEvent("pub_map_selfdriving_favourite_predel_ck", params);
    }

    /**
     * Same keys as trackFavouritePreDelete plus method, under the cancel event id.
     */
    public static void trackFavouriteItemCancel(AddressParam addressParam, String poiId, String poiName, String trackTag, int positon, String method) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("poi_id", poiId);
        params.put("poi_name", poiName);
        params.put("poi_address", trackTag);
        params.put("rank", positon);
        params.put("method", method);
        trackEvent("pub_map_selfdriving_favourite_item_cancel_ck", params);
    }

    /**
     * Only the base params are sent.
     */
    public static void trackFavouriteFinish(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        trackEvent("pub_map_selfdriving_favourite_finish_ck", params);
    }

    /**
     * type goes under common_rec_type, with the POI id and coordinates as given.
     */
    public static void trackFavouriteCommonRec(AddressParam addressParam, String type, String poiId, double lat, double lng) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("common_rec_type", type);
        params.put("poi_id", poiId);
        params.put("poi_lat", lat);
        params.put("poi_lng", lng);
        trackEvent("pub_map_selfdriving_favourite_common_rec_ck", params);
    }

    /**
     * sw is passed through unchanged under common_rec_sw.
     */
    public static void trackFavouriteCommonRecSwitch(AddressParam addressParam, int sw, String type) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("common_rec_sw", sw);
        params.put("common_rec_type", type);
        trackEvent("pub_map_selfdriving_favourite_common_rec_sw", params);
    }


    /**
     * isSwitch chooses the event. Only the quit branch adds query, taken from addressParam.query,
     * so the switch event carries just the optional passenger_id.
     */
    public static void trackDestinationSwitch(AddressParam addressParam, boolean isSwitch) {
        if (addressParam == null) {
            return;
        }
        String eventId = "";
        String query = "";
        Map<String, Object> params = new HashMap<>();
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            params.put("passenger_id", uid);
        }
        if (isSwitch) {
            eventId = "pas_destination_sw";
        } else {
            eventId = "pas_destination_quit";
            query = addressParam.query;
            params.put("query", query);
        }
        trackEvent(eventId, params);

    }

    /**
     * Same payload as trackSugFill, under the fill switch event id.
     */
    public static void trackSugFillSwitch(AddressParam addressParam, String fillPoiName) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams(addressParam);
        params.put("query", addressParam.query);
        params.put("fill_query", fillPoiName);
        trackEvent("pub_map_selfdriving_sug_fill_sw", params);
    }

    /**
     * Needs no AddressParam: swType and station_type are sent as given.
     */
    public static void trackStationInfoSwitch(String swType, int station_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw_type", swType);
        params.put("station_scene", station_type);
        trackEvent("wyc_lcar_pas_addr_info_sw", params);
    }

    /**
     * Shares its event id with trackPickupConfirm, but sends only poi_id.
     */
    public static void trackChoosePoiReport(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("poi_id", uid);
        trackEvent("choose_report_poi", params);
    }

    /**
     * Null ids are replaced with "", so passenger_id and search_id are always present as strings.
     * The two ints are passed through unchanged.
     */
    public static void trackPoiReportEntrance(@Nullable String passengerId, @Nullable String searchId, int locationType, int pageType) {
        if (passengerId == null) {
            passengerId = "";
        }
        if (searchId == null) {
            searchId = "";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", passengerId);
        params.put("search_id", searchId);
        params.put("location_type", locationType);
        params.put("page_type", pageType);
        trackEvent("map_poi_report_entrance_ck", params);
    }

    /**
     * Same normalisation and payload as trackPoiReportEntrance, under the switch event id.
     */
    public static void trackPoiReportEntranceSwitch(@Nullable String passengerId, @Nullable String searchId, int locationType, int pageType) {
        if (passengerId == null) {
            passengerId = "";
        }
        if (searchId == null) {
            searchId = "";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", passengerId);
        params.put("search_id", searchId);
        params.put("location_type", locationType);
        params.put("page_type", pageType);
        trackEvent("map_poi_report_entrance_sw", params);
    }

    /**
     * Same null-to-empty handling for both ids, with clickType in place of the location and page
     * types.
     */
    public static void trackPoiReportPopClick(@Nullable String passengerId, @Nullable String searchId, int clickType) {
        if (passengerId == null) {
            passengerId = "";
        }
        if (searchId == null) {
            searchId = "";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", passengerId);
        params.put("search_id", searchId);
        params.put("click_type", clickType);
        trackEvent("map_poi_report_pop_ck", params);
    }

    /**
     * Maps PoiSelectParam.addressType to entrance: 1 gives 0, 2 gives 1, and anything else stays
     * -1. For example, an addressType of 3 sends entrance -1.
     */
    public static void trackFavoritePoiClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", poiSelectParam.productid);
        int entrance = -1;
        if (poiSelectParam.addressType == 1) {
            entrance = 0;
        } else if (poiSelectParam.addressType == 2) {
            entrance = 1;
        }
        params.put("entrance", entrance);
        trackEvent("map_pt_sug_favoritepoi_ck", params);
    }

    /**
     * Falls back to "first_page" for any value it does not list, so 0 or 5 both give "first_page".
     * The literal 1 and 2 cases line up with ORIGIN_TYPE and DEST_TYPE.
     */
    public static String getAddressTypeName(int addressType) {
        String typeName = "first_page";
        if (addressType == 3) {
            typeName = "home";
        } else if (addressType == 4) {
            typeName = "company";
        } else if (addressType == 1) {
            typeName = "origin";
        } else if (addressType == 2) {
            typeName = "dest";
        }
        return typeName;
    }

    /**
     * Passes a null map, so events sent through here carry no parameters.
     */
    public static void trackSimpleEvent(String eventId) {
        trackEvent(eventId, null);
    }

    /**
     * Every event in this class reaches Omega through this one call, so changing where events are
     * reported only touches this method.
     */
    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
