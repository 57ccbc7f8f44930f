/*
 * Extends MyLocationMarker, passing context and map straight through, and overrides its two
 * drawable getters so that this module's own background and picture resources are returned.
 */
package com.sdk.address.address.widget

import android.content.Context
import com.didi.common.map.Map
import com.didi.sdk.map.common.base.location.MyLocationMarker
import com.sdk.address.R

class MiniBusLocationMarker(context: Context?, map: Map?) : MyLocationMarker(context, map) {
    override fun getMapPointLocationRegularBg(): Int {
        return R.drawable.map_point_location_regular_bg
    }

    override fun getMapPointLocationRegularPic(): Int {
        return R.drawable.map_point_location_regular_pic
    }
}
