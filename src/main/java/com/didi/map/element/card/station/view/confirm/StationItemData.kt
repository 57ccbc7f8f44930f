/*
 * One station list row: function area, poi, and a selected flag the adapters change in place.
 */
package com.didi.map.element.card.station.view.confirm

import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.poi.StationV3FunctionArea

data class StationItemData(
   var functionArea: StationV3FunctionArea?,
   var rpcPoi: RpcPoi?,
   var isSelected: Boolean
) {

}
