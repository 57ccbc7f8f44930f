/*
 * Callback contract for a city-and-address holder widget: it reports taps, city and address text
 * edits as a nullable Editable, and removal with the item's position.
 */
package com.sdk.address.waypointV6.listener

import android.text.Editable
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressHolder

interface CityAndAddressHolderListener {
    fun onHolderClick(holder: WayPointCityAndAddressHolder)

    fun onCityTextChanged(s: Editable?, holder: WayPointCityAndAddressHolder)

    fun onAddressTextChanged(s: Editable?, holder: WayPointCityAndAddressHolder)

    fun onItemRemoved(position: Int, holder: WayPointCityAndAddressHolder)
}
