/*
 * Copies map-engine LatLng values into the common LatLng type, latitude and longitude only. The
 * list version keeps the input order and returns an empty list for empty input.
 */
package com.didi.sdk.walknavigationline.util

import com.didi.common.map.model.LatLng

import java.util.ArrayList

class CommonUtil {


    // 转化经纬度为 公共类Common
    companion object {

        fun convertToCommonLatLng(latLng: com.didi.map.outer.model.LatLng) : LatLng {
            return LatLng(latLng.latitude, latLng.longitude)
        }

        fun convertToCommonLatLngs(latLngs: List<com.didi.map.outer.model.LatLng>) : List<LatLng> {
            val result = ArrayList<LatLng>()
            for (ll in latLngs) {
                result.add(convertToCommonLatLng(ll))
            }
            return result
        }

    }


}
