/*
 * Builds analytics parameter maps for the waypoint address page and sends each one through
 * Omega.trackEvent under a fixed event name. The object holds no state, so the methods are
 * independent and need no call order. Most methods take a PoiSelectParam and send nothing when it
 * is null. The share, together and halfway-popup methods send empty maps, and the halfway entrance
 * and finish methods fall back to defaults. Common fields are entrance_page_id, caller_id and
 * page_id, plus location_type, which is derived by comparing addressType with
 * WayPointConstantV6.ADDRESS_TYPE_START.
 */
package com.sdk.address.waypointV6.track

import android.text.TextUtils
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.omega.sdk.Omega
import com.sdk.address.waypointV6.WayPointConstantV6
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi

object WayPointTrackV6 {
    /**
     * Sent as page_id by most methods here; trackBackFromDestConfirm uses its own literal instead.
     */
    const val PAGE_ID = "waypoint"
    const val TAG = "WayPointTrackV6"

    @JvmStatic
    fun trackQueryInput(param: PoiSelectParam<*, *>?, query: String, searchid: String?) {
        if (param != null) {
            val paramMap = HashMap<String, Any?>()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["query"] = query
            paramMap["searchid"] = searchid
            paramMap["page_id"] = PAGE_ID
            // location_type is 0 for a start address and 1 otherwise; for example, addressType 2
            // gives 0 and addressType 3 gives 1.
            paramMap["location_type"] = if (param.addressType == WayPointConstantV6.ADDRESS_TYPE_START) 0 else 1
            Omega.trackEvent("didisix_destconfirm_toqryinput_ck", paramMap)
        }
    }

    /**
     * Sends the clear event with only the common fields.
     */
    fun trackClear(param: PoiSelectParam<*, *>?, query: String?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["page_id"] = PAGE_ID
            paramMap["location_type"] = if (param.addressType == WayPointConstantV6.ADDRESS_TYPE_START) 0 else 1
            Omega.trackEvent("didisix_destconfirm_toclear_ck", paramMap)
        }
    }

    /**
     * The chosen city name goes out as display_name, and a null query is sent as an empty string
     * so the key is always present.
     */
    fun trackCityListClick(param: PoiSelectParam<*, *>?, cityName: String, query: String?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["display_name"] = cityName
            paramMap["query"] = query ?: ""
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_tolistcity_ck", paramMap)
        }
    }

    /**
     * run executes only for a non-null param; passenger_id is added only when getUserInfoCallback
     * is set, otherwise just page_id is sent.
     */
    fun trackUserIconClick(poiSelectParam: PoiSelectParam<*, *>?) {
        poiSelectParam?.run {
            val paramMap: MutableMap<String, Any?> = HashMap()
            getUserInfoCallback?.let {
                paramMap["passenger_id"] = it.getUid()
            }
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("map_didisix_destconfirm_icon_ck", paramMap)
        }
    }

    /**
     * The param only gates sending; none of its fields reach the map.
     */
    fun trackMapIconSwitch(poiSelectParam: PoiSelectParam<*, *>?) {
        poiSelectParam?.run {
            val paramMap: MutableMap<String, Any> = HashMap()
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("map_didisix_destconfirm_icon_sw", paramMap)
        }
    }

    /**
     * 推荐点击事件
     *
     * @param param
     * @param select
     * @param index  点击的条目下标
     */
    fun trackRecommendClick(param: PoiSelectParam<*, *>?, index: Int, time: Long, select: RpcPoi?) {
        if (param != null) {
            val endPOIData: MutableMap<String, Any?> = HashMap()
            endPOIData["entrance_page_id"] = param.entrancePageId
            endPOIData["caller_id"] = param.callerId
            // Display, address, id, coordinates, tag and srctag are filled only when base_info
            // exists and the POI is valid, while is_dropoff_confirm needs base_info and
            // extend_info but not validity.
            if (select != null && select.base_info != null) {
                if (select.isValid) {
                    endPOIData["display_name"] = select.base_info.displayname
                    endPOIData["display_address"] = select.base_info.address
                    endPOIData["poi_id"] = select.base_info.poi_id
                    endPOIData["poi_lat"] = select.base_info.lat
                    endPOIData["poi_lng"] = select.base_info.lng
                    // Only the first tag's name is reported, even when several tags exist.
                    if (!CollectionUtil.isEmpty(select.base_info.poi_tag)) {
                        endPOIData["tag_name"] = select.base_info.poi_tag[0].name
                    }
                    endPOIData["srctag"] = select.base_info.srctag
                }
                select.extend_info?.run {
                    endPOIData["is_dropoff_confirm"] = enableEnterConfirmDropOffPage
                }
            }
            // searchid is checked separately from the POI checks above, so it is sent even for an
            // invalid POI; null or empty ids are skipped.
            if (!TextUtils.isEmpty(select?.searchId)) {
                endPOIData["searchid"] = select?.searchId
            }
            // rank and choose_time are stored exactly as the caller passes them.
            endPOIData["rank"] = index
            endPOIData["choose_time"] = time
            endPOIData["page_id"] = PAGE_ID
            endPOIData["location_type"] = if (param.addressType == WayPointConstantV6.ADDRESS_TYPE_START) 0 else 1
            Omega.trackEvent("didisix_destconfirm_torecomlst_ck", endPOIData)
        }
    }

    /**
     * Only entrance_page_id is sent, with no page_id or caller_id.
     */
    fun trackRecommendShare(param: PoiSelectParam<*, *>?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            Omega.trackEvent("map_reclist_share_ck", paramMap)
        }
    }

    /**
     * This and the next three events take no input and send an empty map, so they carry no
     * page_id.
     */
    fun trackShareCancel() {
        Omega.trackEvent("map_reclist_sharecoast_ck", HashMap<String, Any?>())
    }

    fun trackShareToast() {
        Omega.trackEvent("map_reclist_sharetoast_sw", HashMap<String, Any?>())
    }

    fun trackRecTogetherClick() {
        Omega.trackEvent("map_rec_together_ck", HashMap<String, Any?>())
    }

    fun trackRecTogetherShow() {
        Omega.trackEvent("map_rec_together_sw", HashMap<String, Any?>())
    }

    /**
     * page_id here is the literal "indvdestination" rather than PAGE_ID, and no location_type is
     * added.
     */
    fun trackBackFromDestConfirm(param: PoiSelectParam<*, *>?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["caller_id"] = param.callerId
            paramMap["page_id"] = "indvdestination"
            paramMap["entrance_page_id"] = param.entrancePageId
            Omega.trackEvent("map_destconfirm_back_ck", paramMap)
        }
    }

    fun trackBackClick(param: PoiSelectParam<*, *>?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_toback_ck", paramMap)
        }
    }

    fun trackCitySwitch(param: PoiSelectParam<*, *>?, city: RpcCity?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            // With a null city, the event still goes out but without city_id and city_name.
            if (city != null) {
                paramMap["city_id"] = city.cityId
                paramMap["city_name"] = city.name
            }
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_toswtcity_ck", paramMap)
        }
    }

    fun trackCityQuery(param: PoiSelectParam<*, *>?, searchKey: String?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            // A null searchKey becomes an empty query.
            paramMap["query"] = searchKey ?: ""
            paramMap["page_id"] = PAGE_ID
            paramMap["location_type"] = if (param.addressType == WayPointConstantV6.ADDRESS_TYPE_START) 0 else 1
            Omega.trackEvent("didisix_destconfirm_toqrycity_ck", paramMap)
        }
    }

    /**
     * 公司地址收藏事件
     *
     * @param param
     * @param company
     */
    fun trackCompanyAddressClick(param: PoiSelectParam<*, *>?, company: RpcCommonPoi?) {
        // display_name is the fixed label "company" rather than a POI name; address, poi_id and
        // coordinates are added only when the company entry is non-null.
        if (param != null) {
            val paramMap: MutableMap<String, Any> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["display_name"] = "company"
            if (company != null) {
                paramMap["display_address"] = company.address
                paramMap["poi_id"] = company.poi_id
                paramMap["poi_lng"] = company.longitude
                paramMap["poi_lat"] = company.latitude
            }
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_towkaddr_ck", paramMap)
        }
    }

    /**
     * 家地址收藏事件
     *
     * @param param
     * @param home
     */
    fun trackHomeAddressClick(param: PoiSelectParam<*, *>?, home: RpcCommonPoi?) {
        // Mirrors trackCompanyAddressClick, with display_name fixed to "home".
        if (param != null) {
            val paramMap: MutableMap<String, Any> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["display_name"] = "home"
            if (home != null) {
                paramMap["display_address"] = home.address
                paramMap["poi_id"] = home.poi_id
                paramMap["poi_lng"] = home.longitude
                paramMap["poi_lat"] = home.latitude
            }
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", paramMap)
        }
    }

    /**
     * product_id and user_id come straight from the param, next to the common fields.
     */
    fun trackProductSwitch(param: PoiSelectParam<*, *>?) {
        if (param != null) {
            val paramMap: MutableMap<String, Any?> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            paramMap["product_id"] = param.productid
            paramMap["user_id"] = param.getUserId()
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_sw", paramMap)
        }
    }

    /**
     * 退出事件
     *
     * @param param
     * @param from
     * @param to
     */
    fun trackQuit(param: PoiSelectParam<*, *>?, from: RpcPoi?, to: RpcPoi?) {
        // Each endpoint's coordinates are sent only when that POI is non-null and valid; query is
        // taken from the param itself.
        if (param != null) {
            val paramMap: MutableMap<String, Any> = HashMap()
            paramMap["entrance_page_id"] = param.entrancePageId
            paramMap["caller_id"] = param.callerId
            if (from != null && from.isValid) {
                paramMap["from_lat"] = from.base_info.lat
                paramMap["from_lng"] = from.base_info.lng
            }
            if (to != null && to.isValid) {
                paramMap["to_lat"] = to.base_info.lat
                paramMap["to_lng"] = to.base_info.lng
            }
            paramMap["query"] = param.query
            paramMap["page_id"] = PAGE_ID
            Omega.trackEvent("didisix_destconfirm_quit", paramMap)
        }
    }

    /**
     * 点击搜索结果列表PoiItem
     *
     * @param param
     * @param rank
     * @param subrank
     * @param time
     * @param searchKey
     * @param selectAddress
     */
    fun trackSuggestionClick(param: PoiSelectParam<*, *>?, rank: Int, subrank: Int, time: Long, searchKey: String?, selectAddress: RpcPoi?) {
        if (param != null) {
            val endPOIData: MutableMap<String, Any?> = HashMap()
            endPOIData["entrance_page_id"] = param.entrancePageId
            endPOIData["caller_id"] = param.callerId
            //当前被选中的poi信息
            if (selectAddress != null) {
                // Unlike trackRecommendClick, searchid is sent only inside this validity check,
                // together with the other POI fields.
                if (selectAddress.isValid) {
                    endPOIData["display_name"] = selectAddress.base_info.displayname
                    endPOIData["display_address"] = selectAddress.base_info.address
                    endPOIData["poi_id"] = selectAddress.base_info.poi_id
                    endPOIData["poi_lat"] = selectAddress.base_info.lat
                    endPOIData["poi_lng"] = selectAddress.base_info.lng
                    endPOIData["searchid"] = selectAddress.searchId
                    if (!CollectionUtil.isEmpty(selectAddress.base_info.poi_tag)) {
                        endPOIData["tag_name"] = selectAddress.base_info.poi_tag[0].name
                    }
                }
                // is_dropoff_confirm is added whenever extend_info is present, whether or not the
                // POI is valid.
                selectAddress.extend_info?.run {
                    endPOIData["is_dropoff_confirm"] = enableEnterConfirmDropOffPage
                }
            }
            endPOIData["query"] = searchKey ?: ""
            endPOIData["rank"] = rank
            // rank_sub is sent only for non-channel results; for example, a channel item at rank
            // 2, subrank 1 sends rank 2 and no rank_sub.
            if (selectAddress != null && !TextUtils.equals("channel", selectAddress.base_info.type)) {
                endPOIData["rank_sub"] = subrank
            }
            // srctag is always "autocomplete" here, not the POI's own srctag as in
            // trackRecommendClick.
            endPOIData["srctag"] = "autocomplete"
            endPOIData["choose_time"] = time
            endPOIData["page_id"] = PAGE_ID
            endPOIData["location_type"] = if (param.addressType == WayPointConstantV6.ADDRESS_TYPE_START) 0 else 1
            if (selectAddress != null) {
                // click_type is 1 for a channel result and 0 otherwise, and channel_type carries
                // the POI's poi_id in both cases.
                endPOIData["click_type"] = if (TextUtils.equals("channel", selectAddress.base_info.type)) 1 else 0
                endPOIData["channel_type"] = selectAddress.base_info.poi_id
            }
            // message is built but not logged
            StringBuilder().append("didisix_destconfirm_tosuglst_ck: ").append(endPOIData)
            Omega.trackEvent("didisix_destconfirm_tosuglst_ck", endPOIData)
        }
    }

    /**
     * trackDropoffPickClick and trackDropoffPickSwitch send identical fields and differ only in
     * event name; content is passed through unchanged.
     */
    fun trackDropoffPickClick(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        poiSelectParam?.run {
            val paramMap: MutableMap<String, Any?> = HashMap()
            getUserInfoCallback?.let { paramMap["passenger_id"] = it.getUid() }
            paramMap["page_id"] = PAGE_ID
            paramMap["content"] = content
            Omega.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_ck", paramMap)
        }
    }

    fun trackDropoffPickSwitch(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        poiSelectParam?.run {
            val paramMap: MutableMap<String, Any?> = HashMap()
            getUserInfoCallback?.let { paramMap["passenger_id"] = it.getUid() }
            paramMap["page_id"] = PAGE_ID
            paramMap["content"] = content
            Omega.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_sw", paramMap)
        }
    }

    /**
     * The two lead-popup events send empty maps.
     */
    fun trackHalfwayLeadPopupClose() {
        Omega.trackEvent("wyc_sug_halfway_leadpopupclose_ck", HashMap<String, Any>())
    }

    fun trackHalfwayLeadPopupShow() {
        Omega.trackEvent("wyc_sug_halfway_leadpopup_sw", HashMap<String, Any>())

    }

    /**
     * Not gated on the param: a null param still sends the event, with product_id 0 and user_id
     * "".
     */
    fun trackHalfwayEntrance(poiSelectParam: PoiSelectParam<*,*>?){
        val endPOIData: MutableMap<String, Any> = HashMap()
        endPOIData["product_id"] = poiSelectParam?.productid ?: 0
        endPOIData["user_id"] = poiSelectParam?.getUserId() ?: ""
        Omega.trackEvent("wyc_sug_halfway_entrance_ck", endPOIData)
    }

    /**
     * A null or empty list gives an empty halfway_list. Each usable point adds
     * "position,name,lat,lng;", so three points with the second lacking base_info produce
     * "1,…;3,…;".
     */
    fun trackHalfwayFinish(dropPointList:ArrayList<WayPointDataPair>?,poiSelectParam: PoiSelectParam<*,*>?){
        val stringBuffer = StringBuffer()
         dropPointList?.let {
            for (index in 0 until it.size){
                // Points without an rpcPoi or base_info are skipped, so the later non-null access
                // to base_info is reached only for entries that have it.
                if (it[index].rpcPoi?.base_info == null){
                    continue
                }
                // The 1-based position comes from the list index, so skipped points leave gaps in
                // the numbering instead of shifting later ones down.
                stringBuffer.append((index + 1)).append(",")
                stringBuffer.append(it[index].rpcPoi.base_info.displayname).append(",")
                stringBuffer.append(it[index].rpcPoi.base_info.lat).append(",")
                stringBuffer.append(it[index].rpcPoi.base_info.lng).append(";")
            }
        }

        val endPOIData: MutableMap<String, Any> = HashMap()
        endPOIData["halfway_list"] = stringBuffer.toString()
        // As in trackHalfwayEntrance, a null param falls back to product_id 0 and an empty
        // user_id.
        endPOIData["product_id"] = poiSelectParam?.productid ?: 0
        endPOIData["user_id"] = poiSelectParam?.getUserId() ?: ""
        Omega.trackEvent("wyc_sug_halfway_finish_ck", endPOIData)
    }
}
