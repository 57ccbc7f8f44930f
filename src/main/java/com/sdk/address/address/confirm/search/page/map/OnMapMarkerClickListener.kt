/*
 * Callbacks for map taps and for taps on a marker or on its info. The marker callbacks receive a
 * tag and the POI pair.
 */
package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.model.LatLng

interface OnMapMarkerClickListener {

    fun onMapClick(position: LatLng)

    fun onMarkerClick(tag: String?, searchPoiDataPair: SearchPoiDataPair)

    fun onMarkerInfoClick(tag: String?, searchPoiDataPair: SearchPoiDataPair)
}
