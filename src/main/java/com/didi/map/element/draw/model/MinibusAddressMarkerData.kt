/*
 * Holds what a minibus address marker shows: a sign drawable id, an address drawable id, content
 * and description text, and a display type. NO_ICON (-1) is the default for both drawable fields
 * and marks that icon as absent. The companion lists the drawable ids available for those fields.
 */
package com.didi.map.element.draw.model

import com.didi.map.element.draw.R

data class MinibusAddressMarkerData(
    val sign: Int = NO_ICON,
    val addressDes: Int = NO_ICON,
    val content: String,
    val desc: String,
    val type: ContentDisplayType
) {

    companion object {

        const val NO_ICON = -1

        val GET_ON_SIGN = R.drawable.minibus_geton_sign
        val SEND_OFF_SIGN = R.drawable.minibus_stopoff_sign
        val GET_ON_ZONE_ICON = R.drawable.minibus_get_on_zone
        val SEND_OFF_ZONE_ICON = R.drawable.minibus_stop_off_zone
        val ZONE_NO_STATION_ICON = R.drawable.minibus_zone_no_station
        val LOCATION_NO_OPEN_ICON = R.drawable.minibus_location_no_open
        val NETWORK_EXCEPTION = R.drawable.minibus_network_exception
    }

    enum class ContentDisplayType {
        CONTENT_NONE,
        CONTENT_COLOR_ADDRESS,
        CONTENT_COLOR_ADDRESS_ARROW,
        CONTENT_COLOR_URL,
        CONTENT_COLOR_HINT
    }
}
