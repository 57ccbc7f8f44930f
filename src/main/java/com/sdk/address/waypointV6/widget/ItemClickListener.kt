/*
 * Handles clicks on rows of the waypoint address list and routes each one through the container. A
 * "channel" item is handed to the search-channel callback, which closes the activity; it never
 * becomes a selected address. Any other item is tracked as a recommendation or suggestion click,
 * recorded as the selected POI, and then passed to `selectRecAddress`.
 */
package com.sdk.address.waypointV6.widget

import android.text.TextUtils
import com.sdk.address.address.view.PoiSelectAddressAdapter
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.channel.ChannelInfo
import com.sdk.poibase.model.recsug.RpcRecSug

class ItemClickListener(private val container: WayPointBottomAddressListContainerV6) :
    PoiSelectAddressAdapter.OnItemSelectedListener {
    override fun onItemSelected(
        isRec: Boolean,
        address: RpcPoi?,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int,
        parentPosition: Int
    ) {
        // Channel items act only when a callback is set and the jump URL is non-empty. In that
        // case the URL is forwarded, the click is tracked and the activity finishes. Every channel
        // item returns before selection.
        if (null != address && TextUtils.equals("channel",
                address.base_info.type)) {
            if ( container.getPoiSelectParam().searchChannelCallback!= null) {
                if (address.extend_info != null && address.extend_info.jumpInfo != null && !TextUtils.isEmpty(address.extend_info.jumpInfo.url)) {
                    container.getPoiSelectParam().searchChannelCallback?.onChannelItemClick(ChannelInfo(
                        address.extend_info.jumpInfo.url), container.getPoiSelectParam().addressType)
                    // Time in milliseconds since the container's recommendation time. For example,
                    // a rec time of 1000 and a current time of 4500 gives 3500.
                    val currentUseTime = System.currentTimeMillis() - container.getRecTime()
                    WayPointTrackV6.trackSuggestionClick(container.getPoiSelectParam(), position,
                        parentPosition, currentUseTime, container.getPoiSelectParam().query, address)
                    container.getWayPointActivity()?.finish()
                }
            }
            return
        }
        if (null != address) {
            val currentUseTime = System.currentTimeMillis() - container.getRecTime()

            // Recommendation clicks are logged without `parentPosition` or the query. Suggestion
            // clicks include both.
            if (isRec) {
                WayPointTrackV6.trackRecommendClick(container.getPoiSelectParam(), position,
                    currentUseTime, address)
            } else {
                WayPointTrackV6.trackSuggestionClick(container.getPoiSelectParam(), position,
                    parentPosition, currentUseTime, container.getPoiSelectParam().query, address)
            }

            // Records the clicked POI as the selection for this select param before the container
            // acts on it.
            container?.getPoiBaseApi()?.updateSelectPoi(container.getPoiSelectParam(), address, null)
        }
        // Reached for every non-channel click. The container decides how to apply the address
        // based on the `isRec` flag.
        container.selectRecAddress(isRec, address!!)

    }
}
