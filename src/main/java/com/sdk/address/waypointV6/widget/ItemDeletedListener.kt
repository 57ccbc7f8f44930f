/*
 * Forwards a deleted list item, with the container's select param, to the presenter's
 * `deleteRecPoi`. The call is skipped when the container has no presenter.
 */
package com.sdk.address.waypointV6.widget

import com.sdk.address.address.view.PoiSelectAddressAdapter
import com.sdk.poibase.model.RpcPoi

class ItemDeletedListener(private val container: WayPointBottomAddressListContainerV6) :
    PoiSelectAddressAdapter.OnItemDeletedListener {
    override fun onItemDeleted(rpcPoi: RpcPoi?) {
        container.getPresenter()?.deleteRecPoi(container.getPoiSelectParam(), rpcPoi)
    }
}
