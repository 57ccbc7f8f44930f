/*
 * Callbacks for a chosen address, flagged as recommended or not, and for a chosen entrance type.
 */
package com.sdk.address.waypointV6.widget

import com.sdk.poibase.model.RpcPoi

interface OnAddressSelectedListener {
    fun onAddressSelected(address: RpcPoi?, isRec: Boolean)

    fun onEntranceTypeSelected(entranceType: String)
}
