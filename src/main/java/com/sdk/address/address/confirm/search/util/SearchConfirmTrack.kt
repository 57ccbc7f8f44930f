/*
 * Sends Omega analytics events for the suggestion tips bar and the drop-off map page. Each
 * tracking call builds a fresh HashMap and fills the passenger id from the select parameter's user
 * info callback. It swaps null arguments for empty strings, so those keys are still sent, and
 * hands the map to Omega.trackEvent under a fixed event name. The companion also holds two integer
 * track types that are only read through their getters here.
 */
package com.sdk.address.address.confirm.search.util

import com.didichuxing.omega.sdk.Omega
import com.sdk.poibase.PoiSelectParam
import java.util.HashMap

class SearchConfirmTrack {
    companion object {

        /**
         * These start at 3 and 2, and nothing in this file changes them.
         */
        private var primaryTrackType = 3
        private var secondaryTrackType = 2


        fun getPrimaryTrackType(): Int {
            return primaryTrackType
        }

        fun getSecondaryTrackType(): Int {
            return secondaryTrackType
        }

        fun trackSugTipsBarClick(param: PoiSelectParam<*, *>, searchId: String?) {
            val map = HashMap<String, Any>()
            // Only addressType 1, 2 and 5 get a page_id; any other value leaves the key out of the
            // map.
            when (param.addressType) {
                1 -> map["page_id"] = "indvpickup"
                2 -> map["page_id"] = "indvdestination"
                5 -> map["page_id"] = "waypoint"
            }
            map["entrance_page_id"] = param.entrancePageId ?: ""
            // A missing callback and a null uid both send an empty string.
            map["passager_id"] = param.getUserInfoCallback?.getUid() ?: ""
            map["searchid"] = searchId ?: ""
            Omega.trackEvent("map_wyc_sug_tipsbar_ck", map)
        }

        fun trackSugTipsBarSwitch(param: PoiSelectParam<*, *>, searchId: String?, isHaveSearchButton: Boolean) {
            val map = HashMap<String, Any>()
            when (param.addressType) {
                1 -> map["page_id"] = "indvpickup"
                2 -> map["page_id"] = "indvdestination"
                5 -> map["page_id"] = "waypoint"
            }
            map["entrance_page_id"] = param.entrancePageId ?: ""
            map["passager_id"] = param.getUserInfoCallback?.getUid() ?: ""
            // The flag is sent as the int 1 or 0, not as a boolean.
            map["is_have_search_button"] = if (isHaveSearchButton) 1 else 0
            map["searchid"] = searchId ?: ""
            Omega.trackEvent("map_wyc_sug_tipsbar_sw", map)
        }

        fun trackDropoffPageExposure(param: PoiSelectParam<*, *>, pub_page_duration: Long) {
            val map = HashMap<String, Any>()
            map["passenger_id"] = param.getUserInfoCallback?.getUid() ?: ""
            // Dividing by a Float keeps the fraction, so 2500 is sent as 2.5.
            map["pub_page_duration"] = pub_page_duration / 1000.0F
            Omega.trackEvent("map_wyc_select_dropoff_map_page_ex", map)
        }

        fun trackDropoffPageEnd(param: PoiSelectParam<*, *>) {
            val map = HashMap<String, Any>()
            map["passenger_id"] = param.getUserInfoCallback?.getUid() ?: ""
            // The page end event carries only the passenger id.
            Omega.trackEvent("map_wyc_select_dropoff_map_page_en", map)
        }

        /**
         * dropoff_map_page_type:int
         * poi_id:string POI id
         * poi_name:string POI name
         * dropoff_id:string 终点 抽象点 id
         * dropoff_name:string 终点 抽象点 name
         * searchid:string 终点 抽象点 searchid
         */
        fun trackDropoffConfirmClick(param: PoiSelectParam<*, *>, dropoff_map_page_type: Int, poi_id: String?, poi_name: String?, dropoff_id: String, dropoff_name: String, searchId: String?) {
            val map = HashMap<String, Any>()
            map["passenger_id"] = param.getUserInfoCallback?.getUid() ?: ""
            map["dropoff_map_page_type"] = dropoff_map_page_type
            map["poi_id" ] = poi_id ?: ""
            map["poi_name" ] = poi_name ?: ""
            // dropoff_id and dropoff_name are non-null parameters and go into the map as given,
            // with no empty-string fallback.
            map["dropoff_id"] = dropoff_id
            map["dropoff_name"] = dropoff_name
            map["searchid" ] = searchId ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_dropoff_confirm_ck", map)
        }

        /**
         * pin_current_dropoff_id> PIN拖动后终点id
         * pin_current_dropoff_name>PIN拖动后终点 、抽象点 name
         */
        fun trackDropoffMoveClick(param: PoiSelectParam<*, *>,
                                  pin_current_dropoff_id: String?,
                                  pin_current_dropoff_name: String?,
                                  current_card_opt_num: String?,
                                  move_reason: String?,
                                  absorb_type: String?,
                                  searchId: String?) {
            val map = HashMap<String, Any>()
            map["passenger_id"] = param.getUserInfoCallback?.getUid() ?: ""
            // This is the only event here that also sends caller_id, which is empty when callerId
            // is null.
            map["caller_id"] = param.callerId ?: ""
            map["pin_current_dropoff_id" ] = pin_current_dropoff_id ?: ""
            map["pin_current_dropoff_name" ] = pin_current_dropoff_name ?: ""
            map["current_card_opt_num"] = current_card_opt_num ?: ""
            map["move_reason"] = move_reason ?: ""
            map["absorb_type"] = absorb_type ?: ""
            map["searchid"] = searchId ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_dropoff_move_ck", map)
        }

        /**
         * dropoff_map_page_type:int
         * query:string 搜索关键字
         */
        fun trackDropoffPoiClick(param: PoiSelectParam<*, *>, dropoff_map_page_type: Int, click_type: Int, poi_id: String?, poi_name: String?, query: String?, searchId: String?) {
            val map = HashMap<String, Any>()
            map["passenger_id"] = param.getUserInfoCallback?.getUid() ?: ""
            map["dropoff_map_page_type"] = dropoff_map_page_type
            // Page type and click type are sent as the raw ints the caller passes, with no
            // mapping.
            map["click_type"] = click_type
            map["poi_id" ] = poi_id ?: ""
            map["poi_name" ] = poi_name ?: ""
            map["query" ] = query ?: ""
            map["searchid" ] = searchId ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_poi_ck", map)
        }
    }
}
