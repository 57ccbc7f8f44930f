/*
 * Pairs one recommended destination with whether its row is selected in the guide list.
 */
package com.sdk.address.address.confirm.search.card

import com.sdk.poibase.model.RpcPoi

data class PoiAddress(
    var rpcPoi: RpcPoi?,
    var isSelected: Boolean
)
