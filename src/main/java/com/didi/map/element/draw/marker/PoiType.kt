/*
 * Marker kinds, each pairing the drawable used as the marker's dot with a z-index value.
 */
package com.didi.map.element.draw.marker

import androidx.annotation.DrawableRes
import com.didi.map.element.draw.R

enum class PoiType(
    @DrawableRes val resId: Int,
    val zIndex: Int
) {
    SyncStationPoi(R.drawable.minibus_pin_sync_start_dot, 514),
    StationPoi(R.drawable.minibus_pin_bottom_dot, 511),
    EndPoi(R.drawable.minibus_pin_end_dot, 511);
}
