/*
 * Callback contract for the waypoint header: query and focus changes, POI selection with keywords,
 * and taps on clear, back, city and cancel.
 */
package com.sdk.address.waypointV6.listener

import android.widget.EditText
import com.sdk.poibase.PoiSelectParam

interface WayPointHeaderListener {

      fun onQueryChanged(type: Int, key: String?)

      fun onFocusChanged(lastFocus: Boolean, editText: EditText)

      fun onPoiSelected(type: Int, selectParam: PoiSelectParam<*, *>, keywords: String?)

      fun onClearClick()

      fun onBackClick()

      fun onCityClick()

      fun onCancelClick()
}
