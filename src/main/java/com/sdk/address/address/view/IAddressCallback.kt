/*
 * Declares a single no-argument callback, onAddressUpdated, for implementers to receive.
 */
package com.sdk.address.address.view

interface IAddressCallback {
    fun onAddressUpdated();
}
