/*
 * Callback for when the card reports that its address does not exist.
 */
package com.sdk.address.address.confirm.departure

interface OnLiveViewDialogListener {
    /**
     * 当地址不存在时触发该回调
     */
    fun onAddressNotExists()
}
