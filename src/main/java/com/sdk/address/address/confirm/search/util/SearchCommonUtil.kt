/*
 * Builds the address result that the destination-confirm search flow hands back, either from a
 * dragged map point or from a tapped suggestion POI. It also maps the entry point to a page label
 * and sends local broadcasts for the flow. buildCommonAddressResult writes bubble and card text
 * from string resources into the POI's extend info, then backfills operation and absorb on
 * whichever result it made. getEntrancePageType turns an entrance type plus the select parameters
 * into a label. The two send methods post in-app broadcasts that reach only receivers registered
 * for the same action strings.
 */
package com.sdk.address.address.confirm.search.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.startpoint.StartBottomCardInfo
import com.sdk.poibase.model.startpoint.StartBubbleInfo
import kotlin.jvm.JvmStatic

object SearchCommonUtil {
    @JvmStatic
    fun buildCommonAddressResult(mContext: Context, isDrag: Boolean, latLng: LatLng, op: String, sugPoi: RpcPoi?, bubbleText: String?): CommonAddressResult? {

        var result: CommonAddressResult? = null
        val endText = mContext.resources.getString(R.string.poi_one_address_confirm_destination_bubble_end_text)
        if (isDrag) {
            //拖动地图时，拼接rgeo结果
            val baseInfo = RpcPoiBaseInfo().apply {
                displayname = endText
                address = endText
                addressAll = endText
                city_id = -1
                city_name = mContext.resources.getString(R.string.poi_one_address_select_city_default_name)
                poi_id = "rgeo_default"
                srctag = "android_default_${op}"
                lat = latLng.latitude
                lng = latLng.longitude
                coordinate_type = "gcj02"
            }
            val rpcPoi = RpcPoi().apply {
                this.base_info = baseInfo
                this.extend_info = RpcPoiExtendInfo().apply {
                    // The bubble and its bubbleTop object must exist before bubbleTop.content is
                    // written further down.
                    this.dropOffBubbleInfo = StartBubbleInfo()
                    this.dropOffBubbleInfo.bubbleTop = ContentAndColor()
                }
            }
            var content = bubbleText
            // A null or empty bubbleText falls back to the default destination end text.
            if (TextUtils.isEmpty(content)) {
                content = mContext.resources.getString(R.string.poi_one_address_select_destination_end_text)
            }
            rpcPoi.extend_info.dropOffBubbleInfo.bubbleTop.content = content

            rpcPoi.extend_info.dropOffCardInfo = StartBottomCardInfo().apply {
                this.cardTop = ContentAndColor()
            }
            rpcPoi.extend_info.dropOffCardInfo.cardTop.content = mContext.resources.getString(R.string.search_drag_failed_top_content)
            result = CommonAddressResult(rpcPoi, false, endText)
        } else {
            //无拖拽，POI点击选点
            if (sugPoi != null) {
                result = CommonAddressResult(sugPoi, false, "")
                // This replaces whatever extend info the passed-in suggestion already carried, so
                // the caller's sugPoi is changed in place and any earlier bubble or card data on
                // it is dropped.
                sugPoi.extend_info = RpcPoiExtendInfo()
                val baseInfo = sugPoi.base_info
                sugPoi.extend_info.dropOffBubbleInfo = StartBubbleInfo()
                sugPoi.extend_info.dropOffBubbleInfo.bubbleTop = ContentAndColor()
                sugPoi.extend_info.dropOffBubbleInfo.bubbleTop.content = baseInfo.displayname
                // The display name ends up equal to the POI's base displayname, routed through the
                // bubble text set just above.
                result.displayName = sugPoi.extend_info.dropOffBubbleInfo.bubbleTop.content

                sugPoi.extend_info.dropOffCardInfo = StartBottomCardInfo()
                sugPoi.extend_info.dropOffCardInfo.cardBottom = ContentAndColor()
                // This path fills cardBottom, while the drag path fills cardTop.
                sugPoi.extend_info.dropOffCardInfo.cardBottom.content = mContext.resources.getString(R.string.search_select_failed_top_content)
                result.absorb = "none"
                result.reGoResult = sugPoi
            }
        }
        // Operation is set to op only when still empty. The absorb default matters for the drag
        // result, since the suggestion path already set "none".
        if (result != null) {
            if (TextUtils.isEmpty(result.operation)) {
                result.operation = op
            }
            if (TextUtils.isEmpty(result.absorb)) {
                //drag的时候的absorb为none
                result.absorb = "none"
            }
        }
        return result
    }

    @JvmStatic
    fun getEntrancePageType(entranceType: String?, mPoiSelectParam: PoiSelectParam<*, *>): String {
        // Entry from the bubble page wins over any entrance type.
        if (mPoiSelectParam.is80BubblePageInto) {
            return "tab_poi"
        }
        if (entranceType != null) {
            when (entranceType) {
                "sug_bottom_map_choose_t", "top_tab_map_choose_t" -> {
                    var endPoiAddressPair = mPoiSelectParam.endPoiAddressPair
                    // For example, "top_tab_map_choose_t" with no valid end POI pair returns
                    // "rec_tab_head"; with a valid pair it returns "default".
                    if (endPoiAddressPair != null && endPoiAddressPair.isRpcPoiValid) {
                        //如果有终点，为default
                        return "default"
                    }
                    return if ("top_tab_map_choose_t".equals(entranceType, ignoreCase = true)) "rec_tab_head" else "sug_list_tail"
                }
                "rec_map_choose_t" -> return "rec_poi"
                "sug_map_choose_t" -> return "sug_poi"
                "home_company_map_choose_t" -> return "default"
            }
        }

        // A null or unmatched entrance type yields an empty string.
        return ""
    }

    @JvmStatic
    fun sendFinishSugActivityBroadcast(mContext: Context) {
        val intent = Intent()
        intent.action = "sdk_address_finish_sug_activity"
        // Sent through the application context, so delivery stays inside this app's process and
        // does not depend on the caller's activity.
        LocalBroadcastManager.getInstance(mContext.applicationContext).sendBroadcast(intent)
    }

    @JvmStatic
    fun sendUpdateCompanyAddressBroadcast(mContext: Context, type: Int, address: RpcCommonPoi?) {
        val intent = Intent()
        intent.action = "sdk_address_update_company_address"
        intent.putExtra("type", type)
        // Receivers read back the "type" and "address" extras by these keys, and the address may
        // be null.
        intent.putExtra("address", address)
        LocalBroadcastManager.getInstance(mContext.applicationContext).sendBroadcast(intent)
    }
}
