/*
 * Matches a pickup guide card's pictures to RPC POIs by poi id, either as a map keyed by id or as
 * a picture position.
 */
package com.didi.map.element.card.gallery

import com.sdk.poibase.model.PickupGuidePicCard
import com.sdk.poibase.model.RpcPoi

object DepartureLiveGalleryUtil {
    fun getPicsRpcPoiList(
        picCard: PickupGuidePicCard,
        rpcPoiList: List<RpcPoi>
    ): HashMap<String, RpcPoi> {
        val rpcPois = HashMap<String, RpcPoi>()
        picCard.pics.forEach {
            // Each picture scans the whole list, and the first matching POI wins; pictures without
            // a match are left out.
            val rpcPoi = rpcPoiList.firstOrNull { poi -> poi.base_info.poi_id == it.poiId }
            if (rpcPoi != null) {
                rpcPois[it.poiId] = rpcPoi
            }
        }
        return rpcPois
    }

    fun getRpcPoiIndex(poi: RpcPoi, picCard: PickupGuidePicCard): Int {
        // Returns -1 when no picture has this POI's id.
        return picCard.pics.indexOfFirst {
            it.poiId == poi.base_info.poi_id
        }
    }
}
