/*
 * Callback contract for the city-and-address container widget; each call hands back the container
 * along with the tap or the city or address text edit.
 */
package com.sdk.address.waypointV6.listener

import android.text.Editable
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressContainerV6

interface CityAndAddressItemListener {
    fun onItemClick(v: WayPointCityAndAddressContainerV6)

    fun onItemTextChanged(s: Editable?, v: WayPointCityAndAddressContainerV6)

    fun onItemAddressChanged(s: Editable?, v: WayPointCityAndAddressContainerV6)
}
